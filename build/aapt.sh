#!/usr/bin/env bash
# Builds R and the binary resources with Debian's aapt, and puts each unpacked AAR's classes on the class path.
# $1 = target directory. maven-dependency-plugin copied the AARs into $1/aars as <artifactId>.aar.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=com.jalrodex.common
for file in "$target"/aars/*.aar; do
    name=$(basename "$file" .aar)
    aar="$target/aars/$name"
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && unzip -qo "$file")
    if [ -f "$aar/classes.jar" ]; then
        case "$name" in
            monitor|espresso-idling-resource) dest="$target/test-classes" ;;   # brought by Robolectric
            *) dest="$target/classes" ;;
        esac
        (cd "$dest" && unzip -qo "$aar/classes.jar")
    fi
    [ "$dest" = "$target/test-classes" ] && continue
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
        packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" \
    -F "$target/gongwubao.ap_"
