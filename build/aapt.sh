#!/usr/bin/env bash
# Runs at generate-sources (pom.xml). Maven puts no AAR on a class path, so this unpacks each
# AAR's classes.jar (target/aar, copied there by maven-dependency-plugin) onto it, makes R and the
# resources APK from src/main/res plus each AAR's res/ with Debian's aapt, and writes the
# test_config.properties through which Robolectric finds them.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
res=(-S "$base/src/main/res")
packages=()
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    case $(basename "$aar") in
        monitor* | espresso*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    mkdir -p "$classes"
    [ -f "$aar/classes.jar" ] && (cd "$classes" && jar xf "$aar/classes.jar")
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$target/test-classes/com/android/tools"
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
# The manifest's ${api.host} (the earlier version's HOST meta-data) becomes the api.host setting.
manifest=$target/AndroidManifest.xml
sed "s#\${api.host}#${2:-}#g" "$base/src/main/AndroidManifest.xml" > "$manifest"
aapt package -f -m --auto-add-overlay -M "$manifest" "${res[@]}" "${assets[@]}" \
    -I "$framework" -J "$gen" --extra-packages "$extra" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$manifest
android_custom_package=com.cyderix.tao
PROPS
