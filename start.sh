#!/usr/bin/env bash
# Start command: builds what changed and runs the app under Robolectric (App, then LauncherUI)
# against the stand-in server, following user steps from a file or standard input.
#   ./start.sh steps.txt        ./start.sh < steps.txt        echo print | ./start.sh
# Step syntax: see stubs/host/com/melrimex/host/StartHost.java (and the README).
set -euo pipefail
root=$(cd "$(dirname "$0")" && pwd)
here=$PWD
if [ $# -ge 1 ] && [ "$1" != "-" ]; then
  steps=$(cd "$(dirname "$1")" && pwd)/$(basename "$1")
  [ -f "$steps" ] || { echo "no such steps file: $1" >&2; exit 2; }
else
  # Surefire's fork owns its standard input, so the steps go through a file.
  steps=$(mktemp "${TMPDIR:-/tmp}/steps.XXXXXX")
  trap 'rm -f "$steps"' EXIT
  cat > "$steps"
fi
cd "$root"
mvn -q -B -pl app -am test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dsteps="$steps" -Dhost.cwd="$here" | sed -u 's/\x1b\[[0-9;]*m//g'
