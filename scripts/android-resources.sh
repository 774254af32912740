#!/usr/bin/env bash
# Does what the Android Gradle plugin would: unpacks the AARs that Maven copied to target/aar-files,
# puts their classes on the class path (target/classes), merges their manifests into the app
# manifest (merge-manifests.pl), and lets Debian's aapt build the R classes and the
# resource package that Robolectric reads.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r" "$T/resources.ap_"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

packages=() resdirs=() assetdirs=()
for f in "$T"/aar-files/*.aar; do
  name=$(basename "$f" .aar)
  d="$T/aar/$name"
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -x "META-INF/*" -d "$T/classes" 2> /dev/null
  for jar in "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes"; done
  manifest=$(tr '\n' ' ' < "$d/AndroidManifest.xml")
  packages+=("$(grep -oE 'package="[^"]+"' <<<"$manifest" | head -1 | cut -d'"' -f2)")
  [ -d "$d/assets" ] && assetdirs+=(-A "$d/assets")
  if [ -d "$d/res" ]; then
    # aapt v1 is older than some AAR resources: patch what it can't read
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' {} +
    declared=$(grep -rhoE '<item (type="id" name|name="[^"]+" type)="[^"]+"' "$d/res" | grep -oE 'name="[^"]+"' | cut -d'"' -f2 | sort -u || true)
    used=$(grep -rhoE '"@id/[A-Za-z0-9_]+"' "$d/res" 2>/dev/null | cut -d/ -f2 | tr -d '"' | sort -u || true)
    missing=$(comm -23 <(echo "$used") <(echo "$declared") | grep . || true)
    if [ -n "$missing" ]; then
      mkdir -p "$d/res/values"
      { echo '<resources>'; sed 's#.*#<item type="id" name="&"/>#' <<<"$missing"; echo '</resources>'; } > "$d/res/values/zz_declared_ids.xml"
    fi
    resdirs+=(-S "$d/res")
  fi
done

perl scripts/merge-manifests.pl src/main/AndroidManifest.xml sprit.preis "$T"/aar/*/AndroidManifest.xml > "$T/AndroidManifest.xml"

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^sprit\.preis$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --extra-packages "de.renvovo.pricecharts:$extra" \
  -M "$T/AndroidManifest.xml" -S src/main/res "${resdirs[@]}" -A src/main/assets "${assetdirs[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" 2>&1 | grep -v 'Invalid ID 0x00000000' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

root=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$root/$T/resources.ap_
android_merged_manifest=$root/$T/AndroidManifest.xml
android_custom_package=sprit.preis
PROPS
