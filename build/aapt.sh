#!/usr/bin/env bash
# Unpacks the AARs Maven copied (classes onto the class path, res/ for aapt), runs aapt to make R and
# the resource APK, and writes the config that points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # aar, class destination; prints the package of an AAR with resources
  local name d
  name=$(basename "$1" .aar)
  d=$t/aar-x/$name
  mkdir -p "$d"
  unzip -qqo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$2"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$2"; done
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1
}

res=()
pkgs=()
for a in "$t"/aar/*.aar; do
  p=$(unpack "$a" "$t/classes")
  pkgs+=("$p")
  if [ -d "$t/aar-x/$(basename "$a" .aar)/res" ]; then res+=(-S "$t/aar-x/$(basename "$a" .aar)/res"); fi
done
# AARs that only the tests need (Robolectric's): classes only.
for a in "$t"/aar-test/*.aar; do
  [ -f "$t/aar/$(basename "$a")" ] || unpack "$a" "$t/test-classes" >/dev/null
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.talvobex.zdl.socialproject
EOF
