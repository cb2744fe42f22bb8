#!/bin/bash
# Run by `mvn initialize`: unpacks the AARs, compiles app + library resources with Debian's aapt into
# target/resources.ap_ and R.java (app and library packages), writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
B="$PWD/target"
rm -rf "$B/aars" "$B/test-aars"; mkdir -p "$B/aars" "$B/test-aars"
for f in "$B"/aar-files/main/*.aar; do unzip -qo "$f" -d "$B/aars/$(basename "$f" .aar)"; done
for f in "$B"/aar-files/test/*.aar; do
  n=$(basename "$f" .aar); [ -e "$B/aar-files/main/$n.aar" ] || unzip -qo "$f" -d "$B/test-aars/$n"
done
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of src/main/AndroidManifest.xml)
RES=(-S src/main/res); PKGS=()
for d in "$B"/aars/*/; do
  pkg=$(pkg_of "$d/AndroidManifest.xml")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "${d}res"); fi
  if [ -f "$d/classes.jar" ] && unzip -p "$d/classes.jar" '*.class' | grep -acF "${pkg//.//}/R\$" >/dev/null; then PKGS+=("$pkg"); fi
done
rm -rf "$B/generated-sources/r"; mkdir -p "$B/generated-sources/r" "$B/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$B/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
PROPS
