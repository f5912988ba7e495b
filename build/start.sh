#!/usr/bin/env bash
# Starts the program under Robolectric (its host here): bash build/start.sh [link]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q --no-transfer-progress test -Dtest=StartProgramTest -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.link="${1:-}" -DtrimStackTrace=false -Dsurefire.useFile=false -Dsurefire.redirectTestOutputToFile=false
