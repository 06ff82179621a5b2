#!/usr/bin/env bash
# Makes what Gradle's Android plugin would: the AARs' classes on the class path, and R classes plus a
# resource package (target/resources.ap_) from this app's resources and each AAR's, linked by aapt.
# Arguments: project dir, build dir, framework-res.apk.
set -euo pipefail
base=$1; out=$2; framework=$3
mkdir -p "$out/classes" "$out/aar" "$out/generated-sources/r"
packages=(); resdirs=()
for aar in "$out"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$out/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$out/classes"
        done
        # this aapt refuses <id name="x"/> in values
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} + 2>/dev/null || true
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        packages+=("$pkg"); resdirs+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages "$extra"} \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" "${assets[@]}" \
    -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_"
