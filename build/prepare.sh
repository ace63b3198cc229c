#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (called by pom.xml in generate-sources):
# 1. links the parts of src/main/java listed in pom.xml into target/parts (the source root);
# 2. unzips each AAR: its classes onto the class path, its res/ for aapt;
# 3. links the resources with Debian's aapt into target/resources.ap_ and generates R for the
#    app, for each library package and for each package that the code imports R from;
# 4. writes com/android/tools/test_config.properties, which Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${2:-$PWD/target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/parts" "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/parts" "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

for part in $1; do
  case "$part" in
    -*) rm -rf "$T/parts/${part#-}" ;;
    *) (cd src/main/java && cp -r --parents "$part" "$T/parts/") ;;
  esac
done

res_dirs=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -qo "$aar" -d "$dir"
  dest="$T/classes"
  case "$name" in monitor-*|espresso-*) dest="$T/test-classes" ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$dest"
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
packages+=($(grep -rhoE '^import [A-Za-z0-9_.]+\.R;?$' src/main/java | sed 's/^import //; s/\.R;*$//' | sort -u))
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.talrivex.tapfeed$' | sort -u | paste -sd:)

aapt package -f -m --auto-add-overlay -I "$FRAMEWORK" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_dirs[@]}" -A src/main/assets --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.talrivex.tapfeed
PROPS
