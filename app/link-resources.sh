#!/usr/bin/env bash
# Links src/main/res with the AARs' res/ through Debian's aapt: makes R.java for the app and
# each AAR package, the resource table Robolectric loads, and Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out="$root/app/target"
aars="$root/libs/target/aar"
gen="$out/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$out/generated-test-resources/com/android/tools"
args=(-S "$root/src/main/res")
pkgs="com.app.core:org.torbevo.imagepicker"
for d in "$aars"/*/; do
  case "$(basename "$d")" in support-*|arch-*) continue;; esac  # old support-library classes only: androidx has their resources
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$out/resources.ap_" --extra-packages "$pkgs"
# aapt 1 refuses the assets' non-ASCII names: add them to the resource table's zip with jar.
jar uf "$out/resources.ap_" -C "$root/src/main" assets
cat > "$out/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$root/src/main/assets
android_resource_apk=$out/resources.ap_
android_custom_package=com.melrimex.en
PROPS
