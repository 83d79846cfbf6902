#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (their classes onto the class path, their res to aapt),
# then runs Debian's aapt: R classes to target/generated-sources/r and the resource apk Robolectric loads.
# Usage: scripts/android-resources.sh TARGET_DIR [R_OUT_DIR APK_OUT TEST_CONFIG_ROOT]
set -euo pipefail
cd "$(dirname "$0")/.."
target=${1:-target}
r_out=${2:-$target/generated-sources/r}
apk_out=${3:-$target/resources.ap_}
test_config=${4:-$target/test-classes}/com/android/tools
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/aar-x" "$target/aar-classes" "$r_out" "$target/classes" "$test_config"
res_args=()
extra=(com.draradex.localmode.csi_b204 com.zoontek.rnpermissions)
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar-x/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$target/aar-classes"; fi
        for jar in "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/aar-classes"; fi
        done
        # aapt1 does not read aapt2's <id name="x"/> form
        if [ -d "$dir/res" ]; then
            { grep -rl '<id name=' "$dir/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        fi
    fi
    # support-compat is only there for the classes ARouter calls; androidx core holds its resources
    case $name in support-compat-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
rm -rf "$target/aar-classes/META-INF"
cp -r "$target/aar-classes/." "$target/classes/"

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
    -I "$framework" -J "$r_out" --extra-packages "$(IFS=:; echo "${extra[*]}")" -F "$apk_out"

cat > "$test_config/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$(dirname "$apk_out")" && pwd)/$(basename "$apk_out")
android_custom_package=com.draradex.canadiansolar
PROPS
