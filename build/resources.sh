#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars (its classes into target/classes, its res/ for
# aapt), then has aapt build R for the app, com.garrolix, com.garrolix.androidlib and every AAR
# package, and the resource apk with test_config.properties that Robolectric reads.
# Arguments: the framework-res.apk to link against, the build folder (target).
set -euo pipefail
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
t=${2:-target}
mkdir -p $t/aar-classes $t/aar-x $t/generated-sources/r $t/res-test/com/android/tools
res=(-S src/main/res)
pkgs=com.garrolix:com.garrolix.androidlib
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/aar-x/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d $t/aar-classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I "$fw" -J $t/generated-sources/r --extra-packages "$pkgs" \
  -F $t/res-test/resources.ap_
here=$(pwd)
cat > $t/res-test/com/android/tools/test_config.properties <<P
android_resource_apk=$(cd $t && pwd)/res-test/resources.ap_
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_custom_package=com.garrolix.androiddaydow
P
# R is compiled here: the first commit's copies of R sources stay out of the build by path.
javac -nowarn -encoding UTF-8 --release 17 -d $t/aar-classes $(find $t/generated-sources/r -name '*.java')
mkdir -p $t/classes && cp -r $t/aar-classes/. $t/classes/
