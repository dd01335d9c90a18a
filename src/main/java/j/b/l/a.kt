package j.b.l

/** The disposables container of a screen. */
typealias a = io.reactivex.disposables.CompositeDisposable
