#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/, puts their classes on the class paths and makes R
# and target/resources.ap_ with Debian's aapt, then tells Robolectric where that package is.
set -euo pipefail
T=target
res=()
pkgs=()
for kind in aar test-aar; do
  classes=$T/classes
  [ $kind = test-aar ] && classes=$T/test-classes
  mkdir -p "$classes"
  for a in "$T/$kind-files"/*.aar; do
    [ -f "$a" ] || continue
    d=$T/$kind/$(basename "$a" .aar)
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$classes"
    done
    [ $kind = aar ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  done
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
echo "android_resource_apk=$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
