#!/usr/bin/env bash
# Runs Debian's aapt over the app's resources and those of the unpacked AARs: writes R.java for every
# package that the code takes R from, the resource apk that Robolectric reads (binary resources), and
# Robolectric's test_config.properties pointing at both. Called by the app module's build.
set -euo pipefail
app=$(cd "$(dirname "$0")" && pwd)
top=$(dirname "$app")
out="$app/target"
packages="com.sellerex.titan:com.sellerex.id:com.helpshift:com.teltarix:com.kakao.game.sdk"
res=(-S "$top/src/main/res")
for lib in "$top"/aars/target/aars/*/; do
  # An androidx library that repeats a support library's attributes (in formats that aapt refuses
  # beside them) gives no resources: its R gets the support library's fields of the same names.
  name=$(basename "$lib"); short=${name##*.}; twin=""
  case "$name" in
    androidx.core.core) twin=support-compat ;;
    androidx.*) for t in "$short" "support-$short" "support-${short#legacy-support-}"; do
                  [ -d "$top/aars/target/aars/com.android.support.$t" ] && twin=$t
                done ;;
  esac
  [ -z "$twin" ] && [ -d "$lib/res" ] && res+=(-S "$lib/res")
  # A library whose R.txt lists resources reads them through an R of its own package.
  if [ -s "$lib/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)"
  fi
done
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
mkdir -p "$out/generated-sources/r" "$out/generated-test-resources/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$packages" -F "$out/resources.ap_"
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.sellerex.brawlstars
PROPS
