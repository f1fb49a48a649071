#!/usr/bin/env bash
# Starts the app under Robolectric from its launcher activity, optionally opening URL afterwards;
# prints the visible texts and saves target/screen.png.   Usage: tools/start.sh [URL]
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-deps.sh
mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false -Dlaunch.url="${1:-}"
