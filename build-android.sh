#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): unpacks each AAR's classes into target/classes,
# makes R (for the app and every AAR package) and target/resources.ap_ with aapt, and builds the
# native-lib stand-in for this machine.  Arguments: target dir, framework-res.apk, java.home.
set -euo pipefail
target=$1 framework=$2 java_home=$3
root=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/native"

res_dirs=() packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF); fi
    done
    if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_"

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    "$root/stubs/native-lib.c" -o "$target/native/libnative-lib.so"
