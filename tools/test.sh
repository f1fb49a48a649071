#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric (installs Debian's aapt first if missing).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-deps.sh
mvn -B test "$@"
