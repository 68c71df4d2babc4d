#!/usr/bin/env bash
# Builds the app and runs every test. Starts stubs/server first when it is there.
set -euo pipefail
cd "$(dirname "$0")"
if [ -f stubs/server/server.js ]; then
  [ -d stubs/server/node_modules ] || (cd stubs/server && npm install --no-audit --no-fund --silent)
  node stubs/server/server.js > target-server.log 2>&1 &
  server=$!
  trap 'kill $server 2>/dev/null || true' EXIT
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/8088) 2>/dev/null && break; sleep 0.2; done
fi
mvn -B test
