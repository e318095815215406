#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copies into $1/aar (and $1/aar-test), puts their classes
# on the class path ($1/classes, $1/test-classes) and runs Debian's aapt once over the app's and the
# libraries' resources: R.java for every package into $1/generated-sources/r, resources into
# $1/resources.ap_ for Robolectric.
set -euo pipefail
out=$1; base=$(cd "$(dirname "$0")/.." && pwd)
unpack() { # dir-of-aars classes-dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r"
unpack "$out/aar" "$out/classes"
unpack "$out/aar-test" "$out/test-classes"
res=(-S "$base/src/main/res" -S "$base/stubs/res"); pkgs=()
for d in "$out"/aar/*/; do
  if [ -d "$d/res" ]; then
    # aapt 10 does not know <id name="x"/>; write it as <item type="id" name="x"/>.
    grep -rlZ '<id name=' "$d/res" | xargs -0 -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' || true
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"
