#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aar: puts their classes in
# target/classes, and links the app's resources with theirs (Debian's aapt) into the R classes and
# target/resources.ap_, the resource apk with manifest and assets that Robolectric reads.
set -euo pipefail
t=target
libs=()
packages=()
for aar in "$t"/aar/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'; fi
    if [ -d "$d/res" ]; then
        # aapt v1 rejects the <id name="x"/> shorthand.
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
        libs+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
done
mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${libs[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
