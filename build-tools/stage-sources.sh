#!/usr/bin/env bash
# Copies src/main/java (Java and Kotlin sources) and the SDK stand-ins in stubs/sdk to
# target/staged-src/java, minus the files listed in build-tools/excluded-sources.txt
# (paths or globs relative to src/main/java, e.g. com/galmeto/live/*; '#' starts a comment).
# Both kotlinc and javac compile target/staged-src, so one list excludes a file from both.
#   $1 = project basedir, $2 = build dir
set -euo pipefail
BASEDIR=$(cd "$1" && pwd); OUT=$2/staged-src
LIST=${EXCLUDED_SOURCES:-$BASEDIR/build-tools/excluded-sources.txt}   # a developer may try another list
rm -rf "$OUT"; mkdir -p "$OUT/java"
cp -a "$BASEDIR/src/main/java/." "$OUT/java/"
n=0
if [ -f "$LIST" ]; then
  while IFS= read -r pat; do
    pat=${pat%%#*}; pat=$(echo "$pat" | xargs)    # strip comments and blanks
    [ -n "$pat" ] || continue
    for f in "$OUT"/java/$pat; do [ -e "$f" ] && rm -rf "$f" && n=$((n+1)); done
  done < "$LIST"
fi
[ -d "$BASEDIR/stubs/sdk" ] && cp -a "$BASEDIR/stubs/sdk/." "$OUT/java/"
echo "stage-sources: $(find "$OUT" -name '*.java' -o -name '*.kt' | wc -l) source files staged, $n excluded"
