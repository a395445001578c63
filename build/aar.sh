#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml):
# unpacks the AARs that dependency:copy-dependencies put in target/aar/{compile,test}
# (classes.jar and libs/*.jar into target/classes, test-only ones into target/test-classes),
# then runs aapt once to make R.java for the app, every AAR package and com.netease.nim.uikit,
# and the resources apk that Robolectric reads through test_config.properties.
set -e
base=$1
target=$2
aar=$target/aar
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$aar/x"

unpack() { # $1 aar file, $2 classes folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$aar/x/$name
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$2" -x 'META-INF/*'
    for j in "$dir"/libs/*.jar; do
        [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*'
    done
    return 0
}

set_now=$(ls "$aar/compile" "$aar/test" 2>/dev/null | md5sum | cut -d' ' -f1)
if [ "$(cat "$aar/stamp" 2>/dev/null)" != "$set_now" ] || [ ! -d "$target/classes/androidx" ]; then
    rm -rf "$aar/x"
    mkdir -p "$aar/x"
    for f in "$aar"/compile/*.aar; do unpack "$f" "$target/classes"; done
    for f in "$aar"/test/*.aar; do
        [ -f "$aar/compile/$(basename "$f")" ] || unpack "$f" "$target/test-classes"
    done
    echo "$set_now" > "$aar/stamp"
fi

args=(-S "$base/src/main/res")
packages=com.netease.nim.uikit
for f in "$aar"/compile/*.aar; do
    dir=$aar/x/$(basename "$f" .aar)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        args+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages=$packages:$pkg
    fi
done
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${args[@]}" \
    --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenroria.yiqifilm
PROPS
