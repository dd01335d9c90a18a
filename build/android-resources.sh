#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and lets
# aapt make R (for the app, the extra packages and each AAR) and the resources file Robolectric loads.
# $1: an android.jar-like framework apk for aapt's -I.
set -euo pipefail
cd target
rm -rf aar && mkdir -p aar classes generated-sources/r
res=() pkgs=com.alibaba.baichuan.android:io.belvinor.android.immersive
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "../../$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd classes && jar xf "../$j" && rm -rf META-INF/MANIFEST.MF)
  done
  pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ]; then
    # aapt1 wants <item type="id"> and no format on a styleable's android: attributes
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J generated-sources/r -M ../src/main/AndroidManifest.xml \
  -I "$1" -S ../src/main/res "${res[@]}" -A ../src/main/assets --extra-packages "$pkgs" -F resources.ap_
