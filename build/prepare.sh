#!/usr/bin/env bash
# Prepares the Maven build: the sources that are in the build (less build/excluded-sources.txt),
# the classes of every AAR, and the R classes and resource table made by aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T

# The app's package is the one folder ht/spotlig/*chk; its Application is app/*Application.java there.
APP_DIR=$(ls -d src/main/java/ht/spotlig/*chk | head -1)
APP_PKG=$(echo "${APP_DIR#src/main/java/}" | tr / .)
APP_CLASS=$(basename "$(ls "$APP_DIR"/app/*Application.java | head -1)" .java)
APP_WORD=$(basename "$APP_DIR" chk)

# 1. Sources in the build: src/main/java and stubs/java, less each path in build/excluded-sources.txt.
rm -rf $T/build-src && mkdir -p $T/build-src
cp -r src/main/java/. $T/build-src/
if [ -d stubs/java ]; then cp -r stubs/java/. $T/build-src/; fi
{ grep -v '^\s*#' build/excluded-sources.txt || true; } | sed -e 's/\s*$//' -e '/^$/d' \
  -e "s/@APP_WORD@/$APP_WORD/g" -e "s/@APP_WORD_CAP@/${APP_WORD^}/g" \
  | sed -n 's#^src/main/java/##p; s#^stubs/java/##p' | while read -r p; do rm -rf "$T/build-src/$p"; done

# 2. Each AAR: classes.jar (and libs/*.jar) go into target/classes, which is on every class path of the
#    build (Maven itself puts no AAR there); res/ and package are kept for aapt. target/classes starts
#    anew each time, so that no class of a source that left the build stays behind.
if [ "$(ls $T/aars)" != "$(cat $T/aar-merged.stamp 2>/dev/null)" ]; then
  rm -rf $T/aar $T/aar-merged && mkdir -p $T/aar $T/aar-merged
  for a in $T/aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    mkdir -p "$d" && unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/aar-merged; fi
    done
  done
  rm -f $T/aar-merged/META-INF/*.SF $T/aar-merged/META-INF/*.RSA $T/aar-merged/META-INF/*.DSA
  # aapt 1 takes an id only as <item type="id">
  find $T/aar -path '*/res/values*/*.xml' -exec sed -i 's#<id name=\("[^"]*"\)\s*/>#<item type="id" name=\1/>#g' {} +
  ls $T/aars > $T/aar-merged.stamp
fi
rm -rf $T/kotlin-classes
rm -rf $T/classes && mkdir -p $T/classes && cp -r $T/aar-merged/. $T/classes/

# 3. Manifest (package, Application and the package word @APP_WORD@ filled in), R for the app and every library package, resource table.
sed -e "s/@APP_PACKAGE@/$APP_PKG/g" -e "s/@APP_CLASS@/$APP_CLASS/g" -e "s/@APP_WORD@/$APP_WORD/g" -e "s/@APP_WORD_CAP@/${APP_WORD^}/g" src/main/AndroidManifest.xml > $T/AndroidManifest.xml
RES_ARGS=(-S src/main/res)
PKGS=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES_ARGS+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
mkdir -p $T/r
aapt package -f -m --auto-add-overlay --no-version-vectors -M $T/AndroidManifest.xml "${RES_ARGS[@]}" \
  -I $FRAMEWORK -J $T/r --extra-packages "$EXTRA" -F $T/resources.ap_ >$T/aapt.log 2>&1 \
  || { cat $T/aapt.log; exit 1; }
cp -r $T/r/. $T/build-src/
# ButterKnife's R2 is the app's R under another name.
R=$T/build-src/${APP_PKG//.//}/R.java
sed 's/public final class R /public final class R2 /' "$R" > "${R%R.java}R2.java"

# 4. Robolectric reads the same manifest and resource table.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$T/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP_PKG
PROPS
