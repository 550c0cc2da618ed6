#!/usr/bin/env bash
# Unpacks the support library aars that Maven copied to target/aars, puts their classes in
# target/aar-classes/{main,test}, and runs Debian's aapt over the app's and the aars' resources:
# R.java goes to target/generated-sources/r, the packed resources to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-unpacked" "$t/aar-classes" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/aar-classes/main" "$t/aar-classes/test" "$t/generated-sources/r" "$t/tmp"
res=()
for scope in compile runtime provided test; do
    [ -d "$t/aars/$scope" ] || continue
    dest=main; [ "$scope" = test ] && dest=test
    for aar in "$t/aars/$scope"/*.aar; do
        dir="$t/aar-unpacked/$(basename "$aar" .aar)"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$t/aar-classes/$dest"
        done
        [ "$dest" = main ] && [ -d "$dir/res" ] && res+=(-S "$dir/res")
    done
done
rm -rf "$t/aar-classes/main/META-INF" "$t/aar-classes/test/META-INF"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --extra-packages io.github.bellalia.unitconverter.pro:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:android.support.mediacompat
