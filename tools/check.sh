#!/usr/bin/env bash
# Developer check, outside Maven: compiles ALL of src/main/java (the pending files too) with
# stubs/ and the generated R into a scratch folder, and lists the compiler's errors, so that
# several people can check at once. Needs one `mvn -o compile` (or generate-sources) before,
# for target/aar-classes, target/classpath.txt and target/generated-sources/r.
# Usage: tools/check.sh OUTDIR [path-filter-regex]   -> OUTDIR/kotlin.txt, OUTDIR/java.txt
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=$(realpath -m "$1"); FILTER=${2:-.}; SRC=${SRC:-src/main/java}; STUBS=${STUBS:-stubs}
rm -rf "$OUT/classes"; mkdir -p "$OUT/classes"
# Files that can't be made to compile (README, "Files left out") are not compiled here either.
if [ -s tools/cannot-compile.txt ]; then
  sed -n "s|^src/main/java/|/|p" tools/cannot-compile.txt > "$OUT/skip.txt"
  rm -rf "$OUT/src"; rsync -a --exclude-from="$OUT/skip.txt" "$SRC/" "$OUT/src/"; SRC_ORIG=$SRC; SRC="$OUT/src"
fi
M2=${M2:-$HOME/.m2/repository}; KV=2.0.21; K=$M2/org/jetbrains/kotlin
CP="target/aar-classes:$(cat target/classpath.txt)"
KCP=$K/kotlin-compiler/$KV/kotlin-compiler-$KV.jar:$K/kotlin-stdlib/$KV/kotlin-stdlib-$KV.jar:$K/kotlin-script-runtime/$KV/kotlin-script-runtime-$KV.jar:$K/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$K/kotlin-daemon-embeddable/$KV/kotlin-daemon-embeddable-$KV.jar:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
SER=$K/kotlin-serialization-compiler-plugin/$KV/kotlin-serialization-compiler-plugin-$KV.jar
[ -f "$SER" ] || SER=$(ls $K/kotlin-maven-serialization/$KV/*.jar | head -1)
PAR=$K/kotlin-parcelize-compiler/$KV/kotlin-parcelize-compiler-$KV.jar
java -Xmx3g -cp "$KCP" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -jvm-target 17 \
  -Xallow-kotlin-package -Xnullability-annotations=@android.annotation:warn \
  -no-stdlib -no-reflect -Xplugin="$SER" -Xplugin="$PAR" -cp "$CP" -d "$OUT/classes" \
  "$SRC" "$STUBS" target/generated-sources/r 2> "$OUT/kotlin.raw" >/dev/null
grep -E '^[^ ]+\.kt:[0-9]+:[0-9]+: error' "$OUT/kotlin.raw" | sed -e "s|^$PWD/||" -e "s|^$SRC/|src/main/java/|" -e "s|^${SRC_ORIG:-$SRC}/|src/main/java/|" -e "s|^$STUBS/|stubs/|" > "$OUT/kotlin.txt"
find "$SRC" "$STUBS" target/generated-sources/r -name '*.java' > "$OUT/java-files.txt"
javac -nowarn -Xmaxerrs 100000 -proc:none -encoding UTF-8 -d "$OUT/classes" -cp "$OUT/classes:$CP:target/classes" @"$OUT/java-files.txt" 2> "$OUT/java.raw" >/dev/null
grep -E '^[^ ]+\.java:[0-9]+: error' "$OUT/java.raw" | sed -e "s|^$PWD/||" -e "s|^$SRC/|src/main/java/|" -e "s|^${SRC_ORIG:-$SRC}/|src/main/java/|" -e "s|^$STUBS/|stubs/|" > "$OUT/java.txt"
echo "kotlin errors: $(wc -l < "$OUT/kotlin.txt"), java errors: $(wc -l < "$OUT/java.txt")"
grep -hE "$FILTER" "$OUT/kotlin.txt" "$OUT/java.txt" | head -400 || true
