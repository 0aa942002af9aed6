#!/usr/bin/env bash
# Generates R.java (app package + every AAR package + EXTRA_PACKAGES, all with the same ids)
# and the resource APK that Robolectric loads (binary resources mode), with Debian's aapt v1.
# Inputs come from the environment (set by maven-antrun-plugin in pom.xml).
set -euo pipefail
: "${ANDROID_MANIFEST:?}" "${APP_RES:?}" "${AAR_DIR:?}" "${FRAMEWORK_RES:?}" "${GEN_DIR:?}" "${RES_APK:?}"
JAVA_BIN=${JAVA_BIN:-java}

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

manifest_package() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }
app_pkg=$(manifest_package "$ANDROID_MANIFEST")

res_args=()     # -S dirs, highest priority first: app res, then AARs in directory order
aar_res=()
asset_args=()
pkgs=()
[ -d "$APP_RES" ] && res_args+=(-S "$APP_RES")
[ -n "${APP_ASSETS:-}" ] && [ -d "$APP_ASSETS" ] && asset_args+=(-A "$APP_ASSETS")
# the app's screens are built on the support library: its resources (abc_* layouts naming
# android.support.v7 views) win over androidx's copies of the same names
for aar in "$AAR_DIR"/com.android.support.* $(ls -d "$AAR_DIR"/* | grep -v '/com\.android\.support\.'); do
  [ -d "$aar" ] || continue
  if [ -d "$aar/res" ]; then res_args+=(-S "$aar/res"); aar_res+=("$aar/res"); fi
  [ -d "$aar/assets" ] && asset_args+=(-A "$aar/assets")
  if [ -f "$aar/AndroidManifest.xml" ]; then
    p=$(manifest_package "$aar/AndroidManifest.xml")
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
IFS=':' read -r -a extra <<< "${EXTRA_PACKAGES:-}"
pkgs+=("${extra[@]}")
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | grep -v -x -F "$app_pkg" | grep -v '^$' | sort -u | paste -sd: -)

# aapt v1 rejects a 2nd definition of an enum/flag attr even when identical ("already defined with
# incompatible format"), e.g. support-compat 28 vs androidx.core: keep the first definition and
# neutralize later ones (in the exploded AAR copies only, never in src/main/res).
"$JAVA_BIN" "$(dirname "$0")/AarResDedupe.java" "$([ -d "$APP_RES" ] && echo "$APP_RES" || echo -)" "${aar_res[@]}"

rm -rf "$GEN_DIR"
mkdir -p "$GEN_DIR" "$(dirname "$RES_APK")"
echo "aapt: app package $app_pkg, ${#aar_res[@]} AAR res dirs, R also for: $extra_pkgs"
aapt package -f -m --auto-add-overlay \
  -M "$ANDROID_MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extra_pkgs" \
  -J "$GEN_DIR" \
  -F "$RES_APK"
# the app keeps its own com.brivirel.weatherlive.Manifest (permission names); aapt's copy would clash
rm -f "$GEN_DIR/$(echo "$app_pkg" | tr . /)/Manifest.java"
