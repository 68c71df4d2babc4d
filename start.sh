#!/usr/bin/env bash
# Starts the program: stubs/server, then the console device on the launcher intent.
# Commands come from standard input, or from the file named as the first argument:
#   bash start.sh            (type commands: screen, tap <id or text>, type <id> <text>, back, grant, wait <ms>, shot <file.png>, quit)
#   bash start.sh cmds.txt
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
if [ -f stubs/server/server.js ]; then
  [ -d stubs/server/node_modules ] || (cd stubs/server && npm install --no-audit --no-fund --silent)
  node stubs/server/server.js > target/server.log 2>&1 &
  server=$!
  trap 'kill $server 2>/dev/null || true' EXIT
  for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/8088) 2>/dev/null && break; sleep 0.2; done
fi
if [ $# -ge 1 ]; then
  input=$(realpath "$1")
else
  input=target/device-input
  rm -f "$input"; mkfifo "$input"
  # a background job's standard input would be /dev/null: hand it the script's own
  exec 3<&0
  cat <&3 > "$input" &
fi
mvn -q test -Dtest=ConsoleDevice -Dsurefire.failIfNoSpecifiedTests=false -Ddevice.input="$(realpath "$input")" -DtrimStackTrace=true
