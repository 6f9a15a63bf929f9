#!/usr/bin/env bash
# Puts the AARs' classes on the class paths and makes R and the resource package with Debian's aapt.
# Called by the build (maven-antrun-plugin, generate-sources) as: android-resources.sh <basedir> <target dir>
set -euo pipefail
base=$1
target=$2
unpacked=$target/aar/unpacked
framework=/usr/share/android-framework-res/framework-res.apk

# Each AAR goes to its own folder; its classes.jar and libs/*.jar go into the classes folder of its scope.
if [ ! -f "$unpacked/.done" ]; then
  for scope in main test; do
    if [ "$scope" = main ]; then classes=$target/classes; else classes=$target/test-classes; fi
    mkdir -p "$classes"
    for aar in "$target/aar/$scope"/*.aar; do
      [ -e "$aar" ] || continue
      dir=$unpacked/$scope/$(basename "$aar" .aar)
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -qo "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
      done
      # aapt 1 reads neither the aapt2 shorthand for ids nor API 31's android:lStar.
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' \
          -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
      fi
    done
  done
  touch "$unpacked/.done"
fi

# One aapt run writes the app's R and one R for every library package that has resources or reads its own R.
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$unpacked"/main/*/; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/garremex.ap_" \
  --extra-packages "$extra"

# Robolectric finds the manifest and the resources through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/garremex.ap_
android_custom_package=be.garremex.phone
PROPS
