#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (and target/aar-test),
# puts their classes on the class path and links every resource with Debian's aapt into R.java.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
RES="" PKGS=""
for dir in aar aar-test; do
    [ -d $T/$dir ] || continue
    out=$T/classes; [ $dir = aar-test ] && out=$T/test-classes
    for f in $T/$dir/*.aar; do
        x=$T/aar-x/$(basename "$f" .aar)
        mkdir -p "$x" && unzip -qo "$f" -d "$x"
        [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d $out -x 'META-INF/*' 2>/dev/null || true
        if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
            find "$x/res" -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g; s#</id>##g' {} +
            RES="$RES -S $x/res"
            PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)"
        fi
    done
done
PKGS="${PKGS#:}:com.melvonix.mplayerlib:com.melvonix.firebasedatabasereader:com.melvonix.gdpr:com.ixbenia.ads"
cp src/main/AndroidManifest.xml $T/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$PKGS" -F $T/resources.ap_
