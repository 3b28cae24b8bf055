#!/usr/bin/env bash
# aapt.sh BASEDIR BUILDDIR -- called by Maven (exec-maven-plugin, phase generate-sources).
# In:  BUILDDIR/aar-files/{main,test}/*.aar  (copied there by maven-dependency-plugin)
#      BASEDIR/src/main/AndroidManifest.xml, BASEDIR/src/main/res
# Out: BUILDDIR/aars/{main,test}/NAME/       each AAR unzipped (classes.jar, res/, AndroidManifest.xml, R.txt)
#      BUILDDIR/generated-sources/r/         R.java for the app, its second package and each AAR package with resources
#      BUILDDIR/resources.ap_                binary manifest + resources.arsc + res/ (Robolectric's android_resource_apk)
set -euo pipefail
base=$1 out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

# Debian's aapt (v1, Android 10) and the framework resources to link against.
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null && [ "${AAPT_AUTO_INSTALL:-1}" = 1 ]; then
    echo "aapt.sh: installing aapt android-framework-res with apt-get" >&2
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "aapt.sh: need Debian's aapt and $fw: apt-get install -y aapt android-framework-res" >&2
    exit 1
  fi
fi
jar=${JAVA_HOME:+$JAVA_HOME/bin/}jar

# 1. Unzip each AAR into its own folder (again only when the .aar changed).
for kind in main test; do
  for aar in "$out/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aars/$kind/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      (cd "$dir" && "$jar" xf "$aar")
    fi
  done
done

# 2. One aapt run: the app's res first (the first -S wins a conflict), then each AAR's
#    res as an overlay; R.java for the app package (from the manifest), for the second
#    app package, and for every AAR that has resources (non-empty R.txt); assets too.
extra=com.eldero.android:com.eldero.platform
res=(-S "$base/src/main/res")
assets=()
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
for dir in "$out/aars/main"/*/; do
  dir=${dir%/}
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -n "$(ls -A "$dir/assets" 2>/dev/null)" ] && assets+=(-A "$dir/assets")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && extra+=":$pkg"
  fi
done
rm -rf "$out/generated-sources/r"
mkdir -p "$out/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  "${res[@]}" ${assets[@]+"${assets[@]}"} \
  -I "$fw" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_" \
  --extra-packages "$extra"
