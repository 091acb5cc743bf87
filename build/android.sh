#!/usr/bin/env bash
# Android part of the Maven build: puts the classes of the AARs (copied by maven-dependency-plugin into
# target/aars) on the class path, makes R with Debian's aapt from src/main/res and the support libraries'
# resources, and tells Robolectric where the linked resources are.
# Usage: build/android.sh <target dir> [<gen dir> <classes dir>]
set -euo pipefail
cd "$(dirname "$0")/.."
target=$(realpath -m "$1")
gen=${2:-$target/generated-sources/r}
classes=${3:-$target/classes}
aars=$target/aars
res_args=(-S src/main/res)
packages=()
mkdir -p "$gen" "$classes" "$target/aar-res"
while read -r aar; do
  name=$(basename "$(dirname "$(dirname "$aar")")")
  unzip -qo "$aar" classes.jar -d "$target/aar-tmp" 2>/dev/null && unzip -qqo "$target/aar-tmp/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
  rm -rf "$target/aar-tmp"
  case $name in
    recyclerview-v7|cardview-v7|support-compat)
      rm -rf "$target/aar-res/$name"; unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$target/aar-res/$name"
      res_args+=(-S "$target/aar-res/$name/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/aar-res/$name/AndroidManifest.xml")")
      ;;
  esac
done < <(find -L "$aars" -name '*.aar' | sort)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valsazo.anbei.parent
PROPS
