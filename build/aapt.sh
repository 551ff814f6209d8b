#!/usr/bin/env bash
# Unpacks each AAR that pom.xml copied, then makes R.java for the app and each library package, and the resource package (.ap_) that
# Robolectric reads through com/android/tools/test_config.properties.
#   aapt.sh <unpacked AARs dir> <generated sources dir> <build dir>
set -euo pipefail
aars=$1; gen=$2; out=$3
top=$(cd "$(dirname "$0")/.." && pwd)
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  [ -f "$dir/classes.jar" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
done
for dir in "$aars"/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$gen" "$out/test-classes/com/android/tools"
aapt package -f -m -J "$gen" -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.zalmevex.xstream.creator
PROPS
