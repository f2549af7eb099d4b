#!/usr/bin/env bash
# Starts the backend stand-in and the app's launcher activity under Robolectric, waits for the Home data,
# prints what the screen shows and writes target/screen-home.png.
# With --backend-only: runs just the backend stand-in, on the port of the pom property backend.port.
set -euo pipefail
cd "$(dirname "$0")/.."
if [ "${1:-}" = "--backend-only" ]; then
  port=$(sed -n 's:.*<backend.port>\(.*\)</backend.port>.*:\1:p' pom.xml)
  bash scripts/test.sh -q -DskipTests
  mvn -B -ntp -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt
  exec java -cp "target/classes:$(cat target/cp.txt)" backend.BackendServer "$port"
fi
bash scripts/test.sh -Dtest=LauncherTest -Dsurefire.failIfNoSpecifiedTests=false
