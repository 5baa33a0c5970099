#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied (Maven itself puts no AAR on a class path),
# puts their classes on the class paths and generates R and the resource apk with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar/x $T/classes $T/test-classes $T/generated-sources/r

unpack() { # scope-dir class-output
    for aar in $T/aar/$1/*.aar; do
        [ -e "$aar" ] || continue
        [ "$1" = test ] && [ -e "$T/aar/main/$(basename "$aar")" ] && continue
        d=$T/aar/x/$(basename "$aar" .aar)
        [ -d "$d" ] && continue
        mkdir -p "$d" && unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -e "$jar" ] || continue
            unzip -qo "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]
        done
    done
}
unpack main $T/classes
unpack test $T/test-classes

res=(-S src/main/res)
packages=com.renvino.appear:com.iapps.libs
for d in $T/aar/x/*/; do
    [ -f "$d/AndroidManifest.xml" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then packages=$packages:$pkg; fi
    case "$pkg" in androidx.*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $FRAMEWORK \
    "${res[@]}" "${assets[@]}" --extra-packages "$packages" -J $T/generated-sources/r -F $T/resources.ap_
rm -f $T/generated-sources/r/com/renvino/mapp216/Manifest.java  # the given Manifest.java stays
