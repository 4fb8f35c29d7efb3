#!/usr/bin/env bash
# Explodes the AARs Maven copied, puts their classes on the class paths, and runs aapt for R and resources.ap_.
set -e
B=$1
cd "$(dirname "$0")/.."
rm -rf "$B/classes" "$B/aars"
mkdir -p "$B/classes" "$B/test-classes" "$B/generated-sources/r"
for scope in runtime test; do
  out=$B/classes; [ $scope = test ] && out=$B/test-classes
  for a in "$B"/aar-$scope/*.aar; do
    [ -f "$a" ] || continue
    d=$B/aars/$scope/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$out"
    done
  done
done
rm -rf "$B/classes/META-INF" "$B/test-classes/META-INF"
S=(); P=()
for d in "$B"/aars/runtime/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$B/generated-sources/r" -F "$B/resources.ap_"
