#!/usr/bin/env python3
"""Stand-in for the forum server that the account and statistics screens talk to (none can be had
here): JSON over HTTP on this machine, computed from a data file of forum flags, members with
passwords, and threads with their author and post count.

Usage: python3 forum_server.py [port] [data file]   (defaults: 8765, forum.json beside this file)
GET /forum, POST /login {userName, password} -> {token}, GET /account, POST /logout,
GET /statistics. The session token travels in the X-Session header; a refusal is an HTTP error
with {"message": ...}."""
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
data = json.loads(Path(sys.argv[2] if len(sys.argv) > 2 else Path(__file__).with_name("forum.json")).read_text())
sessions = {}  # token -> member


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body):
        raw = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)

    def do_GET(self):
        member = sessions.get(self.headers.get("X-Session"))
        if self.path == "/forum":
            self.reply(200, data["forum"])
        elif self.path == "/account":
            if member is None:
                return self.reply(401, {"message": "Not signed in"})
            self.reply(200, {key: member.get(key) for key in ("userName", "userId", "avatarUrl")})
        elif self.path == "/statistics":
            if data["forum"].get("statisticsEnabled") != "1":
                return self.reply(403, {"message": "Statistics are turned off on this forum"})
            threads = data["threads"]
            # guests are not kept, so their count is left out
            self.reply(200, {"totalThreads": len(threads),
                             "totalPosts": sum(thread["posts"] for thread in threads),
                             "totalMembers": len(data["members"]),
                             "activeMembers": len({thread["author"] for thread in threads}),
                             "totalOnline": len({m["userName"] for m in sessions.values()})})
        else:
            self.reply(404, {"message": "Not found"})

    def do_POST(self):
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
        if self.path == "/login":
            for member in data["members"]:
                if body.get("userName") == member["userName"] and body.get("password") == member["password"]:
                    token = secrets.token_hex(16)
                    sessions[token] = member
                    return self.reply(200, {"token": token})
            self.reply(401, {"message": "Wrong user name or password"})
        elif self.path == "/logout":
            if sessions.pop(self.headers.get("X-Session"), None) is None:
                return self.reply(401, {"message": "Not signed in"})
            self.reply(200, {})
        else:
            self.reply(404, {"message": "Not found"})


server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
print(f"Forum server listening on 127.0.0.1:{port}", flush=True)
server.serve_forever()
