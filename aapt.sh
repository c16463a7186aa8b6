#!/bin/bash
# The resource step of the build (run by pom.xml in generate-sources, from the project root).
# Unzips each AAR that maven-dependency-plugin copied to target/aars (its classes.jar into target/classes),
# copies the AARs' res with the three fixes Debian's aapt (v1) needs, then links src/main/res, stubs/res and
# every AAR's res in one aapt run: R.java (final ids) for the app and each library package, and
# target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"

T=target
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$T/aar-res" "$GEN"
mkdir -p "$T/aar" "$T/aar-res" "$GEN" "$T/classes"

# Unzip each AAR into target/aar/<name>, and its classes.jar into target/classes (one python3 run: fast).
python3 - "$T" <<'EOF'
import glob, os, sys, zipfile
t = sys.argv[1]
for aar in sorted(glob.glob(t + "/aars/*.aar")):
    d = t + "/aar/" + os.path.basename(aar)[:-4]
    zipfile.ZipFile(aar).extractall(d)
    if os.path.exists(d + "/classes.jar"):
        zipfile.ZipFile(d + "/classes.jar").extractall(t + "/classes")
EOF

RES_ARGS=()
PACKAGES=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && PACKAGES+=("$pkg")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res=$T/aar-res/$name
        cp -r "$dir/res" "$res"
        # aapt v1 knows no <id name=...>, no format on a redeclared android: attr, no forward @id/ references.
        find "$res" -path '*/values*/*.xml' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' -e 's#</id>#</item>#g' \
            -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
            -e 's/<attr format="[^"]*" \(name="android:\)/<attr \1/g' {} +
        find "$res" -path '*/layout*/*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
        RES_ARGS+=(-S "$res")
    fi
done

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | grep -vx 'com.seldario.standard10' | paste -sd: -)
[ -d stubs/res ] && RES_ARGS=(-S stubs/res "${RES_ARGS[@]}")
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${RES_ARGS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$GEN" \
    --extra-packages "$EXTRA" \
    "${ASSETS[@]}" \
    -F "$T/resources.ap_"
