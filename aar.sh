#!/bin/bash
# Unpacks the AARs in target/aar into target/(test-)classes; aapt makes R and resources.ap_ from res.
set -e
cd target
res=() packages=
for aar in aar/*/*.aar; do
    dir=aar-x/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    classes=classes; [[ $aar == aar/test/* ]] && classes=test-classes
    mkdir -p $classes && unzip -qo "$dir/classes.jar" -d $classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
mkdir -p r
aapt package -f -m --auto-add-overlay --no-crunch -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -J r -F resources.ap_
