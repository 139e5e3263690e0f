#!/usr/bin/env bash
# Developer check: javac over the given source folders or files (relative to src/main/java, or paths under
# stubs/java), against the build's class path, into a private folder; prints javac's errors.
# Needs one `mvn generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt` first.
# usage: build/check.sh OUTDIR path...
set -u
cd "$(dirname "$0")/.."
out=$1; shift
mkdir -p "$out"
files=$(for p in "$@"; do
    if [ -e "src/main/java/$p" ]; then find "src/main/java/$p" -name '*.java' ! -name '*.[0-9].java'; else find "$p" -name '*.java'; fi
done; find target/generated-sources/r -name '*.java'; find stubs/java -name '*.java' 2>/dev/null)
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none -implicit:none \
    -cp "target/classes-check-none:$(cat target/cp.txt):target/classes" -d "$out" $(echo "$files" | sort -u) 2>&1 | grep -v '^Note:'
