#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources beside them)
# and makes R for the app and the libraries with Debian's aapt (see shared notes on the Android build).
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && unzip -qo "../../aars/$name.aar" 'classes.jar' 'res/*' 2>/dev/null || true)
    fi
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$target/classes"
    fi
done
rm -rf "$target/classes/META-INF"
res=()
for lib in com.android.support.appcompat-v7 com.android.support.support-compat \
           com.android.support.recyclerview-v7 de.hdodenhof.circleimageview; do
    res+=(-S "$target/aar/$lib/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:de.hdodenhof.circleimageview
# The committed Manifest.java stands for the one aapt makes from the declared permission.
rm -f "$target/generated-sources/r/com/dordevio/android/fshop_b2b/Manifest.java"
