#!/usr/bin/env bash
# Resources for the Robolectric build (run by Maven in generate-sources, after the AARs are unpacked
# into target/aar): puts the AARs' classes on the class path, compiles every AAR's res/ and
# src/main/res with Debian's aapt2, and links them against Debian's framework-res.apk into
# target/resources.ap_, pinning each resource that the given R.java names to the id it holds there.
# The given R.java is compiled as it is; only the AARs' R classes come from aapt2.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/res-flat" "$T/r-all" "$T/generated-sources/r"
mkdir -p "$T/res-flat" "$T/r-all" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # folder of .aar files, output folder for their classes
    for file in "$1"/*.aar; do
        local aar="${file%.aar}"
        rm -rf "$aar" && unzip -qo "$file" -d "$aar"
        for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2>/dev/null; fi
        done
    done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# Stable ids: "zenronor.tools.weather_nara:layout/main = 0x7f0c0088" for each int the given R.java holds.
awk '/public static final class/ { type = $5 }
     type != "styleable" && /public static int [A-Za-z0-9_]+ = [0-9]+;/ { gsub(";", "", $6); printf "zenronor.tools.weather_nara:%s/%s = 0x%08x\n", type, $4, $6 }' \
    src/main/java/zenronor/tools/weather_nara/R.java > "$T/stable-ids.txt"

links=()
packages=()
for aar in "$T"/aar/main/*/; do
    name=$(basename "$aar")
    if [ -d "$aar/res" ]; then
        aapt2 compile --dir "$aar/res" -o "$T/res-flat/$name.zip"
        links+=(-R "$T/res-flat/$name.zip")
    fi
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"

aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --auto-add-overlay "${links[@]}" -R "$T/res-flat/app.zip" -A src/main/assets \
    --stable-ids "$T/stable-ids.txt" --java "$T/r-all" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cp -r "$T/r-all/." "$T/generated-sources/r/"
rm -f "$T/generated-sources/r/zenronor/tools/weather_nara/R.java"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=zenronor.tools.weather_nara
PROPS
