#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that maven-dependency-plugin copied,
# puts their classes on the class paths, patches their resources for Debian's aapt (aapt1), makes
# R.java and the resource package, and writes Robolectric's test_config.properties.
set -euo pipefail
T=$1
BASE=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
U=$T/aar-unpacked
mkdir -p "$U" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

unpack() { # $1 aar, $2 class output folder
  local d=$U/$(basename "$1" .aar)
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$1" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; done
    [ -d "$d/res" ] && patch_res "$d"
    touch "$d/.done"
  fi
}

patch_res() { # aapt1 can't read some of what newer AARs hold
  local d=$1
  # resources for API 30 and up: the framework aapt links against is older
  find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])$' -exec rm -rf {} +
  local f pct
  pct=$(grep -rhoE '<dimen name="[^"]+">-?[0-9.]+%</dimen>' "$d/res" | sed 's/<dimen name="\([^"]*\)".*/\1/' | sort -u || true)
  for f in $(find "$d/res" -path '*/values*/*.xml'); do
    perl -0pi -e '
      s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g;
      s/<attr format="[^"]*"\s+(name="android:[^"]+")/<attr $1/g;
      s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item name="$1" type="fraction">$2<\/item>/g;
    ' "$f"
    for n in $pct; do sed -i "s#@dimen/$n\b#@fraction/$n#g" "$f"; done
  done
  # ids that the AAR's layouts and code name but its values don't declare
  if [ -f "$d/R.txt" ]; then
    local ids
    ids=$(awk '$2 == "id" {print $3}' "$d/R.txt" | sort -u)
    mkdir -p "$d/res/values"
    {
      echo '<?xml version="1.0" encoding="utf-8"?><resources>'
      for i in $ids; do
        grep -rqE "(type=\"id\" name=\"$i\"|name=\"$i\" type=\"id\")" "$d/res" --include='*.xml' 2>/dev/null \
          || echo "<item type=\"id\" name=\"$i\"/>"
      done
      echo '</resources>'
    } > "$d/res/values/zz_ids.xml"
  fi
}

RES_ARGS=()
PKGS=()
for a in "$T"/aars/main/*.aar; do
  unpack "$a" "$T/classes"
  d=$U/$(basename "$a" .aar)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
for a in "$T"/aars/test/*.aar; do
  unpack "$a" "$T/test-classes"
done

EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
# the app has its own com.ws.ewehymnal.Manifest
find "$T/generated-sources/r" -name Manifest.java -delete

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_custom_package=com.ws.ewehymnal
EOF
