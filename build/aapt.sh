#!/usr/bin/env bash
# Unpacks the AARs and runs aapt: R (and R2) for every package the code imports, and the resource apk
# that Robolectric reads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
R_PACKAGES="com.obvivex.tordara.message com.obvivex.tordara.moments com.obvivex.tordara.document com.obvivex.tordara.more
 com.obvivex.tordara.channel com.obvivex.tordara.contact com.obvivex.bmcasdk com.tordara.calendar com.obvivex.tordara.sdk
 com.obvivex.tordara.worktable com.obvivex.tordara.meeting com.obvivex.tordara.pwd com.obvivex.tordara.plus.share
 com.obvivex.tordara.maplocation com.obvivex.tordara.im com.leon.lfilepickerlibrary com.obvivex.tordara.videorecord
 com.obvivex.sdk.push com.obvivex.tordara.exmobihttp com.tordara.pwdsdk com.donkingliang.imageselector com.tordara.mdm"
R2_PACKAGES="com.obvivex.tordara.message com.obvivex.tordara.moments com.obvivex.tordara.document com.obvivex.tordara.more
 com.obvivex.tordara.channel com.obvivex.tordara.contact com.tordara.calendar com.obvivex.tordara.worktable
 com.obvivex.tordara.meeting com.obvivex.tordara.pwd"
mkdir -p $T/aars $T/classes $T/generated-sources
res_args=() ; asset_args=() ; extra=""
for aar in $T/aar-files/*.aar; do
    name=$(basename "$aar" .aar); dir=$T/aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && { unzip -qo "$dir/classes.jar" -d $T/classes || [ $? -eq 11 ]; }
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    if [ -s "$dir/R.txt" ]; then
        extra="$extra:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
extra="$(echo $R_PACKAGES | tr ' ' ':')$extra"
mkdir -p $T/r.$$
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets "${asset_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/r.$$ -F $T/resources.ap_.$$ --extra-packages "$extra"
# R2 is ButterKnife's library-module copy of R: the same class under another name
for p in $R2_PACKAGES; do
    d=$T/r.$$/${p//.//}
    sed 's/\bclass R\b/class R2/' "$d/R.java" > "$d/R2.java"
done
rm -rf $T/generated-sources/r && mv $T/r.$$ $T/generated-sources/r && mv $T/resources.ap_.$$ $T/resources.ap_
