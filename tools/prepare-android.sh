#!/usr/bin/env bash
# Android side of the Maven build (run by maven-antrun-plugin in generate-sources):
#  1. copies src/main/java and stubs, less the files listed in pending-sources.txt, to
#     target/src-built and target/stubs-built;
#  2. unpacks each AAR that copy-dependencies left in target/aars: its classes go to
#     target/classes, its res/ (made readable for Android 10's aapt by tools/fix-aar-res.py)
#     is merged with src/main/res;
#  3. runs Debian's aapt: target/app.ap_ (resources for Robolectric) and R for the app and
#     for every library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src-built" "$T/aar" "$T/aar-classes.new" "$T/r.new"
mkdir -p "$T/src-built" "$T/aar" "$T/aar-classes.new" "$T/classes" "$T/r.new"

for root in src/main/java stubs; do
  { grep -v '^\s*\(#\|$\)' pending-sources.txt || true; } | sed -n "s|^$root/|/|p" > "$T/pending.exclude"
  out="$T/src-built"; [ "$root" = stubs ] && out="$T/stubs-built"
  rm -rf "$out"; mkdir -p "$out"
  rsync -a --exclude-from="$T/pending.exclude" "$root/" "$out/"
done

pkgs=()
resargs=()
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  unzip -q -o "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -d "$T/aar-classes.new" -x 'META-INF/MANIFEST.MF' || [ $? -eq 11 ]; }
  done
  if [ -s "$d/R.txt" ] || [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    python3 tools/fix-aar-res.py "$d/res"
    resargs+=(-S "$d/res")
  fi
done

rm -rf "$T/aar-classes"; mv "$T/aar-classes.new" "$T/aar-classes"
cp -r "$T/aar-classes/." "$T/classes/"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx 'com.telrilix.securebrowser' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${resargs[@]}" -A src/main/assets \
  -I "$FW" -J "$T/r.new" --extra-packages "$extra" -F "$T/app.ap_"
# styleable index that androidx.core reads but API 29 does not define (see fix-aar-res.py)
find "$T/r.new" -name R.java -exec sed -i \
  's/^\(\s*public static\( final\)\? int \)ColorStateListItem_lStar\(\s*=.*\)$/&\n\1ColorStateListItem_android_lStar\3/' {} +
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources"; mv "$T/r.new" "$T/generated-sources/r"
