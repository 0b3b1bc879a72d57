#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the unpacked AARs on the class
# paths, and makes R.java for the app and every AAR package and the resource apk with Debian's aapt.
# Usage: bash build/android.sh <target folder>
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath "$1")
gen=$t/generated-sources/r
res=$t/aar-res
rm -rf "$gen" "$res"
mkdir -p "$gen" "$res" "$t/classes" "$t/test-classes/com/android/tools"

args=()
pkgs=()
for a in "$t"/aar/*.aar; do
  name=$(basename "$a" .aar)
  d=$t/aar/$name/
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  # androidx.test:monitor is for the tests alone.
  dest=$t/classes
  [[ $name == monitor-* ]] && dest=$t/test-classes
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$dest"
  done
  [[ $name == monitor-* ]] && continue
  pkg=$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -n "$(ls -A "$d"res 2>/dev/null)" ]; then
    cp -r "$d"res "$res/$name"
    # aapt1 rejects <id name="x"/>.
    find "$res/$name" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    args+=(-S "$res/$name")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.telneza.driver | paste -sd:)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -F "$t/driver.ap_"

# Robolectric reads the resources through this file.
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/driver.ap_
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.telneza.driver
EOF
