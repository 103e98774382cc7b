#!/bin/sh
# Unpacks the libraries' aar files, puts their classes beside the app's (a test library's beside the tests'),
# and makes R (for the app and each library) and the compiled resources with Debian's aapt.
set -e
cd target
mkdir -p classes test-classes gen
res="-S ../src/main/res"
packages=""
for aar in aar-test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../$aar")
    if [ ! -f "aar/$name.aar" ]; then
        (cd test-classes && jar xf "../$dir/classes.jar")
        continue
    fi
    if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" -F resources.ap_
