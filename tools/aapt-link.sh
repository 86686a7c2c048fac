#!/usr/bin/env bash
# android-libs module: link app res + every AAR's res with Debian's aapt (v1) into target/resources.ap_,
# generate R.java for the app package and (--extra-packages) every library package that has resources,
# and write Robolectric's build-system properties (binary resources mode).
# and BuildConfig (the app's flavor), as the Android build would.
# usage: aapt-link.sh TARGET_DIR APP_PACKAGE MANIFEST APP_RES_DIR ASSETS_DIR FRAMEWORK_APK AARS_DIR FLAVOR
set -euo pipefail
T=$1; PKG=$2; MANIFEST=$3; APPRES=$4; ASSETS=$5; FW=$6; AARS=$7; FLAVOR=$8
# up to date? (resources.ap_ newer than the manifest, app res, assets and the unpacked AARs)
if [ -f "$T/resources.ap_" ] && [ -f "$T/classes/com/android/tools/test_config.properties" ] && \
   [ -z "$(find "$MANIFEST" "$APPRES" "$ASSETS" "$AARS" -maxdepth 3 -newer "$T/resources.ap_" -print -quit 2>/dev/null)" ]; then
  echo "aapt-link: up to date"; exit 0
fi
RES_ARGS=(); EXTRA=()
[ -d "$APPRES" ] && RES_ARGS+=(-S "$APPRES")          # first -S wins: app overrides libraries
for d in "$AARS"/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && EXTRA+=("$p")
  fi
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" "${RES_ARGS[@]}" -A "$ASSETS" -I "$FW" \
  -J "$T/generated-sources/r" --extra-packages "$(printf '%s\n' "${EXTRA[@]}" | sort -u | paste -sd: -)" \
  --output-text-symbols "$T" -F "$T/resources.ap_"
cat > "$T/generated-sources/r/${PKG//.//}/BuildConfig.java" <<JAVA
package $PKG;

public final class BuildConfig {
    public static final String FLAVOR = "$FLAVOR";
}
JAVA
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(readlink -f "$MANIFEST")
android_resource_apk=$(readlink -f "$T/resources.ap_")
android_custom_package=$PKG
PROPS
echo "aapt-link: ${#EXTRA[@]} library R packages + $PKG"
