#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AAR/apklib libraries that dependency:copy-dependencies left in target/libs,
# merges their classes into target/classes (test-scope ones into target/test-classes),
# runs aapt for R and the resource apk, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
base=$(pwd)
t=$base/target
rm -rf "$t/unpacked" "$t/generated-sources/r" "$t/generated-sources/apklib"
mkdir -p "$t/unpacked" "$t/classes" "$t/test-classes" "$t/generated-sources/r" \
  "$t/generated-sources/apklib" "$t/generated-test-resources/android/com/android/tools"

res_args=()
packages=()
for lib in "$t"/libs/main/*.aar "$t"/libs/main/*.apklib "$t"/libs/test/*.aar; do
  [ -e "$lib" ] || continue
  # the test folder repeats the main libraries: only test-only ones go on
  case "$lib" in "$t"/libs/test/*) [ -e "$t/libs/main/$(basename "$lib")" ] && continue ;; esac
  dir=$t/unpacked/$(basename "$lib")
  mkdir -p "$dir"
  unzip -qo "$lib" -d "$dir"
  out=$t/classes
  case "$lib" in "$t"/libs/test/*) out=$t/test-classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
  done
  [ -d "$dir/src" ] && cp -r "$dir/src/." "$t/generated-sources/apklib/"
  case "$lib" in "$t"/libs/test/*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" --extra-packages "$extra" -F "$t/resources.ap_"

cat > "$t/generated-test-resources/android/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.solranex.businesslisting
PROPS
