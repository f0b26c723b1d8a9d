#!/usr/bin/env bash
# Build step (called by the pom in generate-sources): unpacks the AARs that Maven resolved, puts their classes
# on the class paths, runs aapt once over the app's res/ and the AARs' res/, writes R for the app and every
# library package, and the resource apk that Robolectric reads through test_config.properties.
set -eu
base=$1 out=$2 pkg=$3
aars=$out/aars
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
resdirs=() pkgs=(com.evnerel.base com.evnerel.auth)

unpack() { # $1 list of AAR paths (':'-joined, no final newline), $2 where their classes go, $3 yes to merge res
  [ -f "$1" ] || return 0
  while read -r aar; do
    [ -n "$aar" ] || continue
    local d=$aars/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "$aar" .aar)
    if [ ! -f "$d/.done" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"; touch "$d/.done"; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]
    done
    if [ "$3" = yes ]; then
      [ -d "$d/res" ] && resdirs+=(-S "$d/res")
      local p; p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
      [ -n "$p" ] && pkgs+=("$p")
    fi
  done < <(tr ':' '\n' < "$1"; echo)
}
unpack "$out/aar-main.txt" "$out/classes" yes
unpack "$out/aar-test.txt" "$out/test-classes" no

extra=$(printf '%s\n' "${pkgs[@]}" | grep -vx "$pkg" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$out/generated-sources/r"; mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
  --extra-packages "$extra" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
P
