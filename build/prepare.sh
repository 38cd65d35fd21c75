#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, links the
# resources with Debian's aapt (R for the app and every library package), and copies the sources
# that are not listed in the exclusion file ($1) into target/src-main.
set -euo pipefail
cd "$(dirname "$0")/.."
EXCLUDED=${1:-excluded-sources.txt}
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/src-main $T/aars/x $T/test-aar-classes
mkdir -p $T/src-main $T/classes $T/aars/x $T/test-aar-classes $T/generated-test-resources/com/android/tools

res_args=(); packages=()
for aar in $T/aars/main/*.aar; do
  d=$T/aars/x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
for aar in $T/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aars/x/test-$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/test-aar-classes -x 'META-INF/*'
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -J $T/src-main -F $T/resources.ap_ \
  --extra-packages "$extra" -S src/main/res "${res_args[@]}"

# sources: the app's, less the excluded ones, and the library stand-ins
{ cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./|src/main/java/|'; } |
  grep -vxF -f <(grep -v '^\s*\(#\|$\)' "$EXCLUDED" || true) |
  sed 's|^src/main/java/||' | (cd src/main/java && xargs -r cp --parents -t ../../../$T/src-main)
[ -d stubs/lib ] && cp -r stubs/lib/. $T/src-main/

B=$(pwd)
mkdir -p $T/assets
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$B/$T/resources.ap_
android_merged_assets=$B/$T/assets
android_custom_package=com.ralvevex.app3885
PROPS
