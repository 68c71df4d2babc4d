/*
 * Stand-in for the app's own backend (the server behind app.util.ApiClient, the socket.io call
 * server, and the push/Agora/billing services the stubs in stubs/java talk to). Written for this
 * project; it keeps its data in memory, seeded from seed.json.
 *
 *   POST|GET /api/<ApiClient method>   form or query parameters; reply HTTP 200
 *                                      {result_code: 0 | n, result_msg: string-resource name, ...}
 *   GET  /index.php/Web/<page>         notice, terms, privacy, location, youth, ucc
 *   GET  any *.png / *.jpg / /img/...  a plain placeholder PNG
 *   socket.io                          joinRoom, message, imoticonMessage (moticonNum), disconnected
 *   POST /push/subscribe {token, topic}, GET /push/poll?token=    Firebase Messaging stand-in
 *   POST /agora/join {channel, uid}, POST /agora/leave {channel, uid}, GET /agora/members?channel=
 *   POST /test/billing/paid {purchaseToken}    a test marks a purchase paid (billing stand-in)
 *   POST /test/reset                           the store as seeded again (tests)
 *
 * Every request names its user by my_user_no (and may carry its push token as fcm_key), so a test
 * can play a second user over plain HTTP.
 */
'use strict';

const http = require('http');
const fs = require('fs');
const path = require('path');
const zlib = require('zlib');
const { Server } = require('socket.io');

const PORT = parseInt(process.env.PORT || '8088', 10);
const SEED = process.env.SEED || path.join(__dirname, 'seed.json');
const UPLOAD_DIR = process.env.UPLOAD_DIR || path.join(require('os').tmpdir(), 'belvilor-uploads');

// ---------------------------------------------------------------- store

const DAY = 24 * 3600 * 1000;
const seed = JSON.parse(fs.readFileSync(SEED, 'utf8'));
const config = seed.config;
const now = () => Date.now();
const ago = (days) => now() - Math.round((days || 0) * DAY);

const store = {};
const clone = (v) => JSON.parse(JSON.stringify(v));

function newUser(u) {
  const rates = config.rates;
  return Object.assign({
    no: store.nextNo, user_id: '', user_email: '', user_nick_name: '', user_gender: '', user_age: 0,
    user_point: 0, user_cash: 0, user_heart: 0, user_free_point: 0, user_pay_point: 0, user_type: 0,
    user_part_time: 0, agent_id: '', status: 0, status_time: 0, category: '', online: false,
    conversation_no: -1, user_star_grade: '', login_type: '', phone: '', android_id: '', ad_id: '',
    cashPerSecond: rates.cashPerSecond, pointPerSecond: rates.pointPerSecond,
    voiceCashPerSecond: rates.voiceCashPerSecond, voicePointPerSecond: rates.voicePointPerSecond,
    min_payback: config.min_payback, joined: now(), last_login: 0, logged_in: false, out: false,
  }, u);
}

/** Fills the store from seed.json; POST /test/reset calls it again so that each test starts alike. */
function reset() {
  Object.assign(store, {
    users: [], likes: [], bookmarks: [], blocks: [], reports: [], chats: [], chatRooms: [], calls: [],
    uses: [], hearts: [], boards: clone(seed.boards), events: clone(seed.events), banners: clone(seed.banners),
    refunds: [], refundInfos: {}, inquiries: [], attendance: [], requests: [], files: [],
    payments: [], bankTransfers: [], paymentLogs: [], paymentInfos: [],
    purchases: {}, paidTokens: new Set(), nextNo: 1, nextChat: 1, nextRoom: 1, nextUse: 1, nextRefund: 1,
  });
  for (const u of seed.users) {
    const user = newUser(Object.assign({}, u, { joined: ago(u.join_days_ago) }));
    delete user.join_days_ago;
    store.users.push(user);
    store.nextNo = Math.max(store.nextNo, user.no + 1);
  }
  for (const l of seed.likes) store.likes.push({ from: l.from, to: l.to, time: ago(l.days_ago) });
  for (const b of seed.bookmarks) store.bookmarks.push({ from: b.from, to: b.to, time: ago(b.days_ago) });
  for (const b of seed.blocks) store.blocks.push({ from: b.from, to: b.to, time: ago(b.days_ago) });
  for (const c of seed.chats) {
    store.chats.push({ no: store.nextChat++, from: c.from, to: c.to, text: c.text, image_url: c.image_url,
      time: now() - c.minutes_ago * 60000, read: c.read });
  }
  for (const r of seed.chat_rooms) store.chatRooms.push({ a: r.a, b: r.b, paid_by: r.paid_by, time: now() });
  for (const c of seed.calls) {
    store.calls.push({ room_id: c.room_id, caller: c.caller, callee: c.callee, type: c.type, status: c.status,
      created: now() - c.minutes_ago * 60000, started: now() - c.minutes_ago * 60000, use_seconds: c.use_seconds,
      finish_type: c.finish_type, charged: true });
  }
  for (const h of seed.use_history) addUse(h.user_no, h.type, h.token, h.title, h.width, h.level, ago(h.days_ago));
  for (const h of seed.hearts) store.hearts.push({ user_no: h.user_no, token: h.token, count: h.count, time: ago(h.days_ago) });
  for (const r of seed.refunds) {
    store.refunds.push({ no: store.nextRefund++, user_id: r.user_id, amount: r.amount, state: r.state, time: ago(r.days_ago) });
  }
  for (const i of seed.refund_infos) store.refundInfos[i.user_id] = Object.assign({}, i);
}
reset();

// ---------------------------------------------------------------- helpers

class ApiError extends Error {
  constructor(code, msg) { super(msg); this.code = code; this.msg = msg; }
}
const fail = (code) => { throw new ApiError(code, 'server_error_' + code); };

const pad = (n) => String(n).padStart(2, '0');
function dateText(t) {
  const d = new Date(t);
  return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
}

function int(p, key, def) {
  const v = parseInt(p[key], 10);
  if (isNaN(v)) {
    if (def === undefined) fail(10001);
    return def;
  }
  return v;
}
function str(p, key, def) {
  if (p[key] === undefined || p[key] === null) {
    if (def === undefined) fail(10001);
    return def;
  }
  return String(p[key]);
}

const findUser = (no) => store.users.find((u) => u.no === no && !u.out);
function userOf(no) {
  const u = findUser(no);
  if (!u) fail(10002);
  return u;
}
function me(p) { return userOf(int(p, 'my_user_no')); }
const isPayer = (u) => u.user_gender === '남성';
const blocked = (a, b) => store.blocks.some((x) => (x.from === a && x.to === b) || (x.from === b && x.to === a));

function imageUrl(base, name) { return `${base}img/${name}.png`; }

function userJson(u, base, extra) {
  const img = imageUrl(base, u.photo || 'user_' + u.no);
  return Object.assign({
    no: u.no, user_id: u.user_id, user_email: u.user_email, user_nick_name: u.user_nick_name,
    user_age: u.user_age, user_gender: u.user_gender, conversation_no: u.conversation_no,
    conversation: (config.conversations.find((c) => c.code === u.conversation_no) || {}).label || '',
    userThumnail: img, userSdate: dateText(u.joined), user_point: u.user_point, user_cash: u.user_cash,
    user_free_point: u.user_free_point, user_pay_point: u.user_pay_point, user_heart: u.user_heart,
    user_imgs: JSON.stringify([{ img_type: 'small', img_url: img }, { img_type: 'big', img_url: img }]),
    user_type: u.user_type, user_part_time: u.user_part_time, agent_id: u.agent_id, os_type: 'android',
    userPhoneNumber: u.phone, cashPerSecond: u.cashPerSecond, pointPerSecond: u.pointPerSecond,
    voiceCashPerSecond: u.voiceCashPerSecond, voicePointPerSecond: u.voicePointPerSecond,
    login_type: u.login_type, user_star_grade: u.user_star_grade, user_img_url: img,
    bookmark_cnt: store.bookmarks.filter((b) => b.to === u.no).length,
    like_cnt: store.likes.filter((l) => l.to === u.no).length,
    user_total_live_time: store.calls.filter((c) => c.caller === u.no || c.callee === u.no)
      .reduce((s, c) => s + (c.use_seconds || 0), 0),
    // the partner of the user's call in progress, -1 when not in a call (the lists blur and badge those in a call)
    connect_user_no: ((c) => (c ? partnerOf(c, u.no) : -1))(store.calls.find((c) => (c.caller === u.no || c.callee === u.no) && (c.status === 1 || c.status === 2))),
    min_payback: u.min_payback,
    user_alarm_bookmark: u.user_alarm_bookmark, user_alarm_sound: u.user_alarm_sound, user_alarm_bive: u.user_alarm_bive,
    user_alarm_push: u.user_alarm_push, userNewbieTime: u.user_newbie_time,
    banner_list: store.banners.map((b) => ({ banner_url: imageUrl(base, b.image), link_url: b.link_url, click_flag: b.click_flag })),
  }, extra || {});
}

// ---------------------------------------------------------------- push queues (Firebase stand-in)

const push = { tokens: new Map(), userTokens: new Map(), pending: new Map() };
// token -> {topics:Set, queue:[]}
function tokenEntry(token) {
  if (!push.tokens.has(token)) push.tokens.set(token, { topics: new Set(), queue: [] });
  return push.tokens.get(token);
}
function bindToken(userNo, token) {
  if (!token || !(userNo > 0)) return;
  for (const set of push.userTokens.values()) set.delete(token);
  if (!push.userTokens.has(userNo)) push.userTokens.set(userNo, new Set());
  push.userTokens.get(userNo).add(token);
  const waiting = push.pending.get(userNo) || [];
  push.pending.delete(userNo);
  tokenEntry(token).queue.push(...waiting);
}
/** Queues {pushType, data: JSON text} for every token of the user (kept until one registers). */
function pushTo(userNo, pushType, data) {
  const message = { from: 'server', data: { pushType, data: JSON.stringify(data) } };
  const tokens = push.userTokens.get(userNo);
  if (!tokens || tokens.size === 0) {
    if (!push.pending.has(userNo)) push.pending.set(userNo, []);
    push.pending.get(userNo).push(message);
    return;
  }
  for (const t of tokens) tokenEntry(t).queue.push(message);
}
function pushTopic(topic, pushType, data) {
  const message = { from: '/topics/' + topic, data: { pushType, data: JSON.stringify(data) } };
  for (const e of push.tokens.values()) if (e.topics.has(topic)) e.queue.push(message);
}

// ---------------------------------------------------------------- Agora channels

const channels = new Map(); // channel -> Map(uid -> joined)

// ---------------------------------------------------------------- use history

// type 0: points, 1: cash (UseHistoryActivity's first and second tab)
function addUse(userNo, type, token, title, amount, level, time) {
  store.uses.push({ id: store.nextUse++, user_no: userNo, type, token, title, amount, level, time: time || now() });
}
function useJson(x) {
  // id picks UseHistoryAdapter's icons: 1 point, 0 cash
  return { id: x.type === 0 ? 1 : 0, token: x.token, width: x.amount, height: x.type, url: '', status: x.type, level: x.level,
    title: x.title, subtitle: dateText(x.time), start_pos: 0, end_pos: 0 };
}

// ---------------------------------------------------------------- chats

function chatRoom(a, b) {
  return store.chatRooms.find((r) => (r.a === a && r.b === b) || (r.a === b && r.b === a));
}
function messagesBetween(a, b) {
  return store.chats.filter((c) => (c.from === a && c.to === b) || (c.from === b && c.to === a))
    .sort((x, y) => x.time - y.time);
}
function messageJson(c, base) {
  const from = findUser(c.from) || newUser({ no: c.from });
  return { start_id: c.from, end_id: c.to, name_text: from.user_nick_name, title_text: c.text,
    icon_url: c.read ? 'null' : '1', summary: dateText(c.time).replace(/-/g, '.'), detail: c.image_url || 'NONE',
    remark: from.user_gender, tag: String(c.no), active: false, visible: false, count: 0, score: 0 };
}
function chatReply(u, other, base) {
  return { chats: messagesBetween(u.no, other).map((c) => messageJson(c, base)), user_point: u.user_point,
    user_type: u.user_type };
}
function chatListJson(u, base) {
  const partners = new Set();
  for (const c of store.chats) {
    if (c.from === u.no) partners.add(c.to);
    if (c.to === u.no) partners.add(c.from);
  }
  const list = [];
  for (const p of partners) {
    const other = findUser(p);
    if (!other || blocked(u.no, p)) continue;
    const msgs = messagesBetween(u.no, p);
    const last = msgs[msgs.length - 1];
    list.push({ time: last.time, item: { start_id: u.no, end_id: p, name_text: other.user_nick_name,
      title_text: dateText(last.time).substring(5, 16), summary: last.text, detail: imageUrl(base, 'user_' + p),
      remark: other.user_gender, score: msgs.filter((m) => m.to === u.no && !m.read).length,
      count: msgs.length, rank: other.user_age, tag: String(p), active: false, visible: false } });
  }
  return list.sort((x, y) => y.time - x.time).map((x) => x.item);
}

// ---------------------------------------------------------------- calls

function room(p) {
  const r = store.calls.find((c) => c.room_id === str(p, 'room_id'));
  if (!r) fail(10007);
  return r;
}
const partnerOf = (r, no) => (r.caller === no ? r.callee : r.caller);
const kind = (r) => (r.type === 'voice' ? 'VOICE' : 'LIVE');
const busy = (no) => store.calls.some((c) => (c.caller === no || c.callee === no) && (c.status === 1 || c.status === 2));

function openCall(p, base, type) {
  const u = me(p);
  const other = userOf(int(p, 'user_no'));
  if (other.no === u.no) fail(10018);
  if (blocked(u.no, other.no)) fail(10009);
  if (busy(other.no)) fail(10008);
  const payer = isPayer(u) ? u : other;
  const rate = type === 'voice' ? payer.voicePointPerSecond : payer.pointPerSecond;
  if (payer.user_point < rate * 60) fail(10006); // a call needs at least a minute of points
  const r = { room_id: 'room_' + store.nextRoom++ + '_' + now(), caller: u.no, callee: other.no, type,
    status: 0, created: now(), started: 0, use_seconds: 0, finish_type: 0, charged: false };
  store.calls.push(r);
  pushTo(other.no, kind(r) === 'VOICE' ? 'VOICECALL' : 'LIVECALL',
    { roomId: r.room_id, myInfo: JSON.stringify(userJson(u, base)) });
  return { room_id: r.room_id, user: userJson(other, base) };
}

function endCall(p, base) {
  const u = me(p);
  const r = room(p);
  if (r.status === 0 || r.status === 1) {
    r.status = -1;
    r.finish_type = int(p, 'reason', int(p, 'code', 0));
    pushTo(partnerOf(r, u.no), kind(r) + 'CANCEL', { roomId: r.room_id, user_no: u.no });
  }
  return {};
}

function acceptCall(p, base) {
  const u = me(p);
  const r = room(p);
  if (r.status === -1 || r.status === 3) fail(10007);
  if (r.status === 0) {
    r.status = 1;
    pushTo(partnerOf(r, u.no), kind(r) + 'OK', { roomId: r.room_id, user_no: u.no });
  }
  return {};
}

function startCallTimer(p, base) {
  const u = me(p);
  const r = room(p);
  if (r.status === -1 || r.status === 3) fail(10007);
  if (r.status !== 2) {
    r.status = 2;
    r.started = now();
    pushTo(partnerOf(r, u.no), kind(r) + 'START', { roomId: r.room_id, user_no: u.no });
  }
  return {};
}

/** Ends the call once: the payer pays points for the seconds, the earner gets cash for them (none for a call that never started). */
function finishCall(p, base) {
  const u = me(p);
  const r = room(p);
  if (!r.charged) {
    const seconds = r.started ? Math.max(0, int(p, 'use_seconds')) : 0;
    const a = userOf(r.caller);
    const b = userOf(r.callee);
    const payer = isPayer(a) ? a : b;
    const earner = payer === a ? b : a;
    const voice = r.type === 'voice';
    const points = Math.min(payer.user_point, seconds * (voice ? payer.voicePointPerSecond : payer.pointPerSecond));
    const cash = seconds === 0 ? 0 : Math.floor(points / (voice ? payer.voicePointPerSecond : payer.pointPerSecond)
      * (voice ? earner.voiceCashPerSecond : earner.cashPerSecond));
    payer.user_point -= points;
    earner.user_cash += cash;
    r.use_seconds = seconds;
    r.finish_type = int(p, 'finish_type', 0);
    r.status = 3;
    r.charged = true;
    const label = voice ? '음성 통화' : '영상 통화';
    if (points > 0) addUse(payer.no, 0, label + ' 차감', earner.user_nick_name, -points, 1);
    if (cash > 0) addUse(earner.no, 1, (voice ? '음성통화' : '영상통화') + ' 적립', payer.user_nick_name, cash, 1);
    pushTo(partnerOf(r, u.no), kind(r) + 'FAIL', { roomId: r.room_id, user_no: u.no, use_seconds: seconds });
  }
  return { user: userJson(u, base, { remainingSeconds: 0 }) };
}

// ---------------------------------------------------------------- routes, one per ApiClient method

function likeToggle(p, base) {
  const u = me(p);
  const other = userOf(int(p, 'user_no'));
  if (store.likes.some((l) => l.from === u.no && l.to === other.no)) return { value: 2 };
  store.likes.push({ from: u.no, to: other.no, time: now() });
  other.user_heart += 1;
  pushTo(other.no, 'LIKEADD', { no: u.no, user_nick_name: u.user_nick_name, user_imgs: userJson(u, base).user_imgs });
  return { value: 1 };
}
function bookmarkToggle(p, base) {
  const u = me(p);
  const other = userOf(int(p, 'user_no'));
  const i = store.bookmarks.findIndex((b) => b.from === u.no && b.to === other.no);
  if (i >= 0) {
    store.bookmarks.splice(i, 1);
    return { value: 2 };
  }
  store.bookmarks.push({ from: u.no, to: other.no, time: now() });
  pushTo(other.no, 'BOOKMARKADD', { no: u.no, user_nick_name: u.user_nick_name, user_imgs: userJson(u, base).user_imgs });
  return { value: 1 };
}
function blockList(u, base) {
  return { users: store.blocks.filter((b) => b.from === u.no && findUser(b.to))
    .map((b) => userJson(findUser(b.to), base, { black_user_no: b.to })) };
}
function userInfoReply(u, base) {
  return { status: u.status, status_time: u.status_time, user: userJson(u, base) };
}
function periodDays(period) {
  const t = String(period || '').toLowerCase();
  if (t.includes('day') || t.includes('일')) return 1;
  if (t.includes('month') || t.includes('월')) return 30;
  if (t.includes('all') || t.includes('전체')) return 100000;
  return 7;
}
function genderText(g) {
  const t = String(g || '').toLowerCase();
  if (t === 'male' || t === 'm' || t === '남성') return '남성';
  if (t === 'female' || t === 'f' || t === '여성') return '여성';
  return '';
}
function visibleUsers(u) {
  return store.users.filter((x) => !x.out && x.status === 0 && (!u || (x.no !== u.no && !blocked(u.no, x.no))));
}
function refundCheck(u, amount) {
  if (amount < u.min_payback) fail(10011);
  if (amount % 10000 !== 0) fail(10012);
  if (amount > u.user_cash) fail(10013);
}
function saveRefundInfo(p) {
  const userId = str(p, 'user_id');
  const info = { user_id: userId, name: str(p, 'name', ''), phone: str(p, 'phone', ''), email: str(p, 'email', ''),
    region_code: str(p, 'region_code', ''), region: str(p, 'region_code', ''), memo: str(p, 'memo', ''),
    city_code: str(p, 'city_code', ''), address: str(p, 'city_code', ''), detail: str(p, 'detail', '') };
  const old = store.refundInfos[userId] || {};
  if (info.region_code === 'NONE') Object.assign(info, { region_code: old.region_code || '', region: old.region || '' });
  if (info.city_code === 'NONE') Object.assign(info, { city_code: old.city_code || '', address: old.address || '' });
  store.refundInfos[userId] = info;
  return info;
}
function verifyPurchase(p, base) {
  const u = me(p);
  let json;
  try {
    json = JSON.parse(str(p, 'original_json'));
  } catch (e) {
    fail(10001);
  }
  const token = json.purchaseToken || json.purchase_token || json.token || json.orderId;
  const productId = json.productId || json.product_id || (json.productIds || [])[0];
  if (!token || !store.paidTokens.has(token)) fail(10015);
  if (store.purchases[token]) throw new ApiError(999, 'server_error_999');
  const product = config.products[productId];
  if (!product) fail(10001);
  const before = u.user_point;
  u.user_point += product.point + product.bonus_point;
  u.user_pay_point += product.point;
  store.purchases[token] = { user_no: u.no, productId, time: now() };
  addUse(u.no, 0, '포인트 충전', productId, product.point + product.bonus_point, -1);
  return { user_point: before, purchased_point: product.point + product.bonus_point, point: product.point,
    bonus_point: product.bonus_point };
}
function sendRequestPush(u, other, clickType) {
  store.requests.push({ from: u.no, to: other.no, click_type: clickType, time: now() });
  pushTo(other.no, 'NOTIGET', { push_subject: u.user_nick_name + '님의 요청', push_content: u.user_nick_name + '님이 통화를 요청했습니다.',
    push_img_url: 'NONE', user_no: u.no });
}

const routes = {
  // sign-up, login, account
  loginWithAccount(p, base) {
    const u = store.users.find((x) => !x.out && x.user_id === str(p, 'user_id'));
    if (!u) fail(10005);
    if (u.status !== 0 && u.status_time > 0 && u.status_time * 1000 < now()) {
      u.status = 0; // the suspension is over
      u.status_time = 0;
    }
    if (u.status === 0) {
      u.logged_in = true;
      u.online = true;
      u.last_login = now();
      u.login_type = str(p, 'login_type', u.login_type);
      if (p.user_phone) u.phone = String(p.user_phone);
      bindToken(u.no, p.fcm_key);
      const topic = (isPayer(u) ? 'belvilor_female' : 'belvilor_male');
      pushTopic(topic, 'CALLUSERLOGIN', { no: u.no, user_nick_name: u.user_nick_name, user_imgs: userJson(u, base).user_imgs });
    }
    return userInfoReply(u, base);
  },
  checkNicknameUsed(p) {
    const nick = str(p, 'user_nick_name');
    return { value: store.users.filter((x) => !x.out && x.user_nick_name === nick).length };
  },
  updateNickname(p) {
    const u = userOf(int(p, 'user_no'));
    const nick = str(p, 'user_nick_name');
    if (!nick || store.users.some((x) => !x.out && x !== u && x.user_nick_name === nick)) fail(10003);
    u.user_nick_name = nick;
    return {};
  },
  // other-version screens (settings, newbie time, point charge, bank transfer)
  setAlarm(p) {
    const u = userOf(int(p, 'user_no'));
    const key = ['user_alarm_bookmark', 'user_alarm_sound', 'user_alarm_bive', 'user_alarm_push'][int(p, 'type')];
    if (!key) fail(10001);
    u[key] = int(p, 'value');
    return { value: u[key] };
  },
  setNormalMember(p) {
    const u = userOf(int(p, 'user_no'));
    u.user_part_time = 0;
    return {};
  },
  setNewbieTime(p) {
    const u = userOf(int(p, 'user_no'));
    const time = str(p, 'user_newbie_time', '');
    if (!/^\d{4}$/.test(time)) fail(10001);
    u.user_newbie_time = time;
    return {};
  },
  paymentLog(p) {
    store.paymentLogs.push({ type: str(p, 'TYPE', ''), uid: str(p, 'UID', ''), money: str(p, 'MONEY', ''), time: now() });
    return {};
  },
  paymentInfo(p) {
    store.paymentInfos.push(Object.assign({ time: now() }, p));
    return {};
  },
  // InAppBillingActivity (other version): a payment number before the Play purchase flow, then
  // the purchase's result, which adds the points only for a paid purchase token
  paymentRequest(p) {
    userOf(int(p, 'user_no'));
    store.nextPayNo = (store.nextPayNo || 0) + 1;
    store.payments.push({ pay_no: store.nextPayNo, product_id: str(p, 'product_id', ''),
      call_view: str(p, 'call_view', ''), paid: false });
    return { pay_no: store.nextPayNo };
  },
  paymentResult(p) {
    const u = userOf(int(p, 'user_no'));
    const r = verifyPurchase({ my_user_no: u.no, original_json: JSON.stringify({ purchaseToken: str(p, 'purchase_token', ''),
      productId: str(p, 'product_id', '') }) });
    return { user_point: r.user_point + r.purchased_point };
  },
  // payment gateway stand-in: a card or mobile payment is never paid here
  payment(p) {
    userOf(int(p, 'user_no'));
    const pay = { pay_no: 'P' + now(), amount: int(p, 'amount'), total_point: int(p, 'total_point'),
      pay_method: str(p, 'pay_method', ''), product_name: str(p, 'product_name', ''), paid: false };
    store.payments.push(pay);
    return { pay_no: pay.pay_no, paid: false };
  },
  bankTransfer(p) {
    const u = userOf(int(p, 'user_no'));
    const order = { order_no: 'B' + now(), user_no: u.no, name: str(p, 'name'), address: str(p, 'address'),
      total_point: int(p, 'total_point'), amount: int(p, 'amount'), cash_receipt: str(p, 'cash_receipt', '0'), status: 'waiting' };
    store.bankTransfers.push(order);
    return { order_no: order.order_no };
  },
  getConversationList() {
    return { conversations: config.conversations };
  },
  signUp(p, base) {
    const userId = str(p, 'user_id');
    if (!userId) fail(10001);
    if (store.users.some((x) => !x.out && x.user_id === userId)) fail(10004);
    const nick = str(p, 'user_nick_name');
    if (!nick || store.users.some((x) => !x.out && x.user_nick_name === nick)) fail(10003);
    const year = int(p, 'birth_year');
    const u = newUser({ no: store.nextNo++, user_id: userId, user_email: str(p, 'user_email', ''), user_nick_name: nick,
      user_gender: str(p, 'user_gender'), user_age: new Date().getFullYear() - year + 1,
      conversation_no: int(p, 'conversation_no', -1), android_id: str(p, 'android_id', ''), ad_id: str(p, 'ad_id', ''),
      category: '신규', online: true });
    store.users.push(u);
    bindToken(u.no, p.fcm_key);
    const newFace = { title: '새로운 회원', message: nick + '님이 가입했습니다.', user_imgs: userJson(u, base).user_imgs };
    pushTopic(isPayer(u) ? 'belvilor_female' : 'belvilor_male', 'NEWFACE', newFace);
    return { value: u.no };
  },
  uploadFile(p, base, files) {
    const u = userOf(int(p, 'user_no'));
    const file = files && files.file;
    if (!file) fail(10017);
    fs.mkdirSync(UPLOAD_DIR, { recursive: true });
    const name = `user_${u.no}_${now()}.png`;
    fs.writeFileSync(path.join(UPLOAD_DIR, name), file.data);
    store.files.push({ user_no: u.no, name, type: int(p, 'type', 0), size: file.data.length, original: file.filename });
    if (int(p, 'type', 0) === 0) u.photo = name.replace(/\.png$/, ''); // type 0: the profile photo
    return { file_url: `${base}img/${name}` };
  },
  loadMyUserInfo(p, base) {
    const u = userOf(int(p, 'user_no'));
    return userInfoReply(u, base);
  },
  logOut(p) {
    const u = userOf(int(p, 'user_no'));
    u.logged_in = false;
    u.online = false;
    // the install keeps its token and its topics (Firebase's, not ours): only the user is unbound
    push.userTokens.delete(u.no);
    return {};
  },
  setUserOut(p) {
    const u = userOf(int(p, 'user_no'));
    u.out = true;
    u.online = false;
    push.userTokens.delete(u.no);
    store.bookmarks = store.bookmarks.filter((b) => b.from !== u.no && b.to !== u.no);
    return {};
  },
  getPackageCheck(p) {
    const pkg = str(p, 'package_name', '');
    return { package_name: pkg === config.package_name ? pkg : config.package_name };
  },
  getPackageInfo() {
    return { check: config.latest_version };
  },
  checkIn(p) {
    const u = store.users.find((x) => !x.out && x.user_id === str(p, 'user_id'));
    if (!u) fail(10002);
    const today = dateText(now()).substring(0, 10);
    if (store.attendance.some((a) => a.user_no === u.no && a.day === today)) fail(10010);
    store.attendance.push({ user_no: u.no, day: today });
    u.user_point += config.attendance_point;
    u.user_free_point += config.attendance_point;
    addUse(u.no, 0, '출석체크', '', config.attendance_point, -1);
    return { value: u.user_point };
  },
  getUserPoint(p) {
    const u = userOf(int(p, 'user_no'));
    return { user_point: u.user_point, user_gender: u.user_gender, pay_point: u.user_pay_point };
  },

  // lists and profiles
  getNewUserList(p, base) {
    const u = findUser(int(p, 'my_user_no', -1));
    const since = now() - config.new_user_days * DAY;
    return { users: visibleUsers(u).filter((x) => x.joined >= since).sort((a, b) => b.joined - a.joined)
      .slice(0, 20).map((x) => userJson(x, base)) };
  },
  getWaitingMainCall(p, base) {
    const u = findUser(int(p, 'my_user_no', -1));
    const category = str(p, 'category', '');
    const offset = Math.max(0, int(p, 'page', 0));
    let list = visibleUsers(u).filter((x) => x.online && !busy(x.no));
    if (u) list = list.filter((x) => x.user_gender !== u.user_gender);
    const likes = (x) => store.likes.filter((l) => l.to === x.no).length;
    if (category === '신규' || str(p, 'sort_type', '') === 'new' && category === '') list.sort((a, b) => b.joined - a.joined);
    else if (category === '인기') list.sort((a, b) => likes(b) - likes(a));
    else if (category === '추천') list.sort((a, b) => parseFloat(b.user_star_grade || 0) - parseFloat(a.user_star_grade || 0));
    else list.sort((a, b) => b.last_login - a.last_login || a.no - b.no);
    const first = list.slice(offset, offset + config.page_size);
    const second = offset === 0 ? list.slice().sort((a, b) => b.joined - a.joined).slice(0, 5) : [];
    return { count: first.length, first_users: first.map((x) => userJson(x, base)), second_users: second.map((x) => userJson(x, base)) };
  },
  getUserRankList(p, base) {
    const u = findUser(int(p, 'my_user_no', -1));
    const gender = genderText(str(p, 'user_gender', ''));
    const since = now() - periodDays(p.period) * DAY;
    const score = (x) => store.likes.filter((l) => l.to === x.no && l.time >= since).length * 10 +
      store.calls.filter((c) => (c.caller === x.no || c.callee === x.no) && c.created >= since)
        .reduce((s, c) => s + Math.floor((c.use_seconds || 0) / 60), 0);
    return { users: visibleUsers(u).filter((x) => !gender || x.user_gender === gender)
      .map((x) => ({ x, s: score(x) })).filter((e) => e.s > 0).sort((a, b) => b.s - a.s).slice(0, 50)
      .map((e) => userJson(e.x, base, { total_score: e.s })) };
  },
  loadLiveInfo(p, base) {
    return userInfoReply(userOf(int(p, 'user_no')), base);
  },
  openChat(p, base) {
    const u = me(p);
    const other = userOf(int(p, 'user_no'));
    if (blocked(u.no, other.no)) fail(10009);
    return userInfoReply(other, base);
  },

  // likes, bookmarks, blocks, reports
  likeUser: likeToggle,
  likeUserAndRefresh: likeToggle,
  bookMarkUser: bookmarkToggle,
  setBookMarkAndRefresh: bookmarkToggle,
  removeBookmark(p) {
    const u = me(p);
    const no = int(p, 'user_no');
    const before = store.bookmarks.length;
    store.bookmarks = store.bookmarks.filter((b) => !(b.from === u.no && b.to === no));
    return { value: before === store.bookmarks.length ? 0 : 2 };
  },
  loadBookMarkList(p, base) {
    const u = me(p);
    const mine = store.bookmarks.filter((b) => b.from === u.no && findUser(b.to))
      .map((b) => userJson(findUser(b.to), base, { bookmark_user_no: b.to }));
    const theirs = store.bookmarks.filter((b) => b.to === u.no && findUser(b.from))
      .map((b) => userJson(findUser(b.from), base, { bookmark_user_no: b.from }));
    return { count: mine.length, first_users: mine, second_users: theirs };
  },
  blockUser(p, base) {
    const u = me(p);
    const other = userOf(int(p, 'user_no'));
    if (other.no === u.no) fail(10018);
    if (!store.blocks.some((b) => b.from === u.no && b.to === other.no)) store.blocks.push({ from: u.no, to: other.no, time: now() });
    store.bookmarks = store.bookmarks.filter((b) => !(b.from === u.no && b.to === other.no));
    return blockList(u, base);
  },
  unblockUser(p, base) {
    const u = me(p);
    const no = int(p, 'user_no');
    store.blocks = store.blocks.filter((b) => !(b.from === u.no && b.to === no));
    return blockList(u, base);
  },
  getBlockUserList(p, base) {
    return blockList(userOf(int(p, 'user_no')), base);
  },
  sendReport(p) {
    const u = me(p);
    const other = userOf(int(p, 'to_user_no'));
    store.reports.push({ from: u.no, to: other.no, reason: int(p, 'reason', 0), text: str(p, 'text', ''), time: now() });
    return { value: store.reports.filter((r) => r.to === other.no).length };
  },
  sendRequest(p) {
    const u = me(p);
    const other = userOf(int(p, 'user_no'));
    if (blocked(u.no, other.no)) fail(10009);
    sendRequestPush(u, other, int(p, 'click_type', 0));
    return {};
  },

  // chats
  getChatList(p, base) {
    const u = me(p);
    return { chats: chatListJson(u, base), user_point: u.user_point, user_type: u.user_type };
  },
  openUserChat(p, base) {
    const u = me(p);
    const other = int(p, 'user_no');
    for (const c of store.chats) if (c.from === other && c.to === u.no) c.read = true;
    return chatReply(u, other, base);
  },
  sendChat(p, base) {
    const u = me(p);
    const other = userOf(int(p, 'user_no'));
    if (other.no === u.no) fail(10018);
    if (blocked(u.no, other.no)) fail(10009);
    if (!chatRoom(u.no, other.no)) {
      // the first message opens the room; the paying side pays for it
      if (isPayer(u)) {
        if (u.user_point < config.first_chat_point) fail(10006);
        u.user_point -= config.first_chat_point;
        addUse(u.no, 0, '채팅 차감', other.user_nick_name, -config.first_chat_point, 1);
      }
      store.chatRooms.push({ a: u.no, b: other.no, paid_by: isPayer(u) ? u.no : 0, time: now() });
    }
    const text = str(p, 'message', '');
    const image = str(p, 'image_url', 'NONE') || 'NONE';
    store.chats.push({ no: store.nextChat++, from: u.no, to: other.no, text, image_url: image, time: now(), read: false });
    pushTo(other.no, 'CHATGET', { from_user_no: u.no, from_user_nick: u.user_nick_name,
      from_user_thumnail: imageUrl(base, 'user_' + u.no), chat_text: text });
    return chatReply(u, other.no, base);
  },
  deleteChat(p) {
    const u = me(p);
    const nos = str(p, 'user_nos').split(',').map((x) => parseInt(x, 10)).filter((x) => !isNaN(x));
    const before = store.chats.length;
    store.chats = store.chats.filter((c) => !((c.from === u.no && nos.includes(c.to)) || (c.to === u.no && nos.includes(c.from))));
    store.chatRooms = store.chatRooms.filter((r) => !((r.a === u.no && nos.includes(r.b)) || (r.b === u.no && nos.includes(r.a))));
    return { value: before - store.chats.length };
  },
  presentPoint(p, base) {
    const u = me(p);
    const other = userOf(int(p, 'to_user_no'));
    if (other.no === u.no) fail(10018);
    const point = int(p, 'point');
    if (point <= 0) fail(10001);
    if (u.user_point < point || u.user_pay_point < point) fail(10006); // gifts are paid from bought points
    const cash = Math.floor(point * config.gift_cash_rate);
    u.user_point -= point;
    u.user_pay_point -= point;
    other.user_cash += cash;
    addUse(u.no, 0, '포인트 선물', other.user_nick_name, -point, 1);
    addUse(other.no, 1, '선물 적립', u.user_nick_name, cash, 1);
    // 'message' names where the gift was given (app.targetRoomId: "CHATING" from a chat room), not a chat text
    pushTo(other.no, 'POINTGET', { get_point: point, user_nick_name: u.user_nick_name, no: u.no });
    return { user_point: u.user_point, user_gender: u.user_gender, pay_point: u.user_pay_point };
  },

  // calls
  requestCall(p, base) {
    return openCall(p, base, int(p, 'type', 0) === 1 ? 'voice' : 'video');
  },
  checkRoomStatus(p) {
    const r = store.calls.find((c) => c.room_id === str(p, 'room_id'));
    return { value: r ? r.status : -1 };
  },
  startCall(p) {
    const u = me(p);
    const r = store.calls.find((c) => c.room_id === str(p, 'room_id'));
    if (!r) return { value: -1 };
    if (r.caller !== u.no && r.callee !== u.no) fail(10007);
    return { value: r.status };
  },
  sendCallResponse: endCall,
  cancelCallForRoom: endCall,
  callOk: acceptCall,
  voiceCallOk: acceptCall,
  callStart: startCallTimer,
  voiceCallStart: startCallTimer,
  finishMainCall: finishCall,
  finishVoiceCall: finishCall,

  // histories, boards, events, inquiries
  getUseList(p) {
    const u = userOf(int(p, 'user_no'));
    const type = int(p, 'type', 0);
    return { use_list: store.uses.filter((x) => x.user_no === u.no && x.type === type).sort((a, b) => b.time - a.time).map(useJson) };
  },
  getCallHistoryList(p, base) {
    const u = userOf(int(p, 'user_no'));
    return { use_list: store.calls.filter((c) => (c.caller === u.no || c.callee === u.no) && c.status === 3)
      .sort((a, b) => b.created - a.created).map((c, i) => {
        const other = findUser(partnerOf(c, u.no)) || newUser({ no: partnerOf(c, u.no) });
        return { id: isPayer(u) ? 1 : 0, token: (c.type === 'voice' ? '음성 통화' : '영상 통화'), width: c.use_seconds, height: c.finish_type,
          url: imageUrl(base, 'user_' + other.no), status: c.status, level: c.caller === u.no ? 0 : 1,
          title: other.user_nick_name, subtitle: dateText(c.created), start_pos: c.use_seconds, end_pos: 0 };
      }) };
  },
  getHeartHistoryList(p) {
    const u = userOf(int(p, 'user_no'));
    const list = store.hearts.filter((h) => h.user_no === u.no).map((h, i) => ({ id: i + 1, token: h.token,
      width: h.count, title: '', subtitle: dateText(h.time), start_pos: h.count, level: 0, time: h.time }));
    for (const l of store.likes.filter((x) => x.to === u.no)) {
      const from = findUser(l.from);
      list.push({ id: list.length + 1, token: '좋아요', width: 1, title: from ? from.user_nick_name : '',
        subtitle: dateText(l.time), start_pos: 1, level: 1, time: l.time });
    }
    return { use_list: list.sort((a, b) => b.time - a.time) };
  },
  getBoardList(p) {
    const type = str(p, 'board_type', '');
    const app = str(p, 'app_name', '');
    const gender = str(p, 'user_gender', '');
    return { boards: store.boards.filter((b) => b.board_type === type && (!app || b.app_name === app) && (!b.gender || b.gender === gender))
      .map((b) => ({ title: b.title, subtitle: b.subtitle, code: b.code, message: b.subtitle, enabled: b.enabled })) };
  },
  getEventList(p, base) {
    return { events: store.events.map((e) => ({ name: e.name, id: imageUrl(base, e.image), start_time: e.start_time,
      end_time: e.end_time, image_url: imageUrl(base, e.image) })) };
  },
  getEventInfo(p, base) {
    const e = store.events.find((x) => x.idx === int(p, 'event_idx'));
    if (!e) fail(10016);
    return { event: { title: e.title, name: e.name, image_url: imageUrl(base, e.image), start_time: e.start_time, end_time: e.end_time } };
  },
  addQuestion(p) {
    const u = userOf(int(p, 'user_no'));
    const content = str(p, 'content');
    if (!content.trim()) fail(10001);
    store.inquiries.push({ no: store.inquiries.length + 1, user_no: u.no, category: str(p, 'category', ''), content, time: now() });
    return { value: store.inquiries.length };
  },

  // refunds (cash-out)
  getRefundInfo(p) {
    const info = store.refundInfos[str(p, 'user_id')];
    if (!info) fail(10014);
    return { refund_info: { name: info.name, phone: info.phone, email: info.email, region: info.region, memo: info.memo,
      detail: info.detail, address: info.address } };
  },
  updateRefundInfo(p) {
    if (!store.users.some((x) => !x.out && x.user_id === str(p, 'user_id'))) fail(10002);
    saveRefundInfo(p);
    return {};
  },
  requestPayBack(p) {
    const u = store.users.find((x) => !x.out && x.user_id === str(p, 'user_id'));
    if (!u) fail(10002);
    const amount = int(p, 'amount');
    refundCheck(u, amount);
    saveRefundInfo(p);
    u.user_cash -= amount;
    store.refunds.push({ no: store.nextRefund++, user_id: u.user_id, amount, state: '환급신청', time: now() });
    return { value: u.user_cash };
  },
  getRefundList(p) {
    const userId = str(p, 'user_id');
    return { refunds: store.refunds.filter((r) => r.user_id === userId).sort((a, b) => b.time - a.time)
      .map((r) => ({ page_size: r.amount, page_no: r.no, total: r.amount, sort_key: dateText(r.time).substring(0, 10), filter: r.state })) };
  },

  // in-app purchases
  inAppPurchase: verifyPurchase,
  requestInAppPurchase: verifyPurchase,
};

// ---------------------------------------------------------------- HTTP plumbing

function readBody(req) {
  return new Promise((resolve, reject) => {
    const parts = [];
    req.on('data', (c) => parts.push(c));
    req.on('end', () => resolve(Buffer.concat(parts)));
    req.on('error', reject);
  });
}

function parseMultipart(body, boundary) {
  const fields = {};
  const files = {};
  const sep = Buffer.from('--' + boundary);
  let pos = body.indexOf(sep);
  while (pos >= 0) {
    const start = pos + sep.length;
    if (body.slice(start, start + 2).toString() === '--') break;
    const next = body.indexOf(sep, start);
    if (next < 0) break;
    const part = body.slice(start + 2, next - 2); // skip CRLF after the boundary and before the next
    const headEnd = part.indexOf('\r\n\r\n');
    const head = part.slice(0, headEnd).toString('utf8');
    const data = part.slice(headEnd + 4);
    const name = (/name="([^"]*)"/.exec(head) || [])[1];
    const filename = (/filename="([^"]*)"/.exec(head) || [])[1];
    if (name !== undefined) {
      if (filename !== undefined) files[name] = { filename, data };
      else fields[name] = data.toString('utf8');
    }
    pos = next;
  }
  return { fields, files };
}

async function readParams(req, url) {
  const params = Object.fromEntries(url.searchParams);
  let files = {};
  if (req.method === 'POST') {
    const body = await readBody(req);
    const type = req.headers['content-type'] || '';
    if (type.startsWith('multipart/form-data')) {
      const m = parseMultipart(body, /boundary=([^;]+)/.exec(type)[1].replace(/"/g, ''));
      Object.assign(params, m.fields);
      files = m.files;
    } else if (type.includes('application/json')) {
      if (body.length) Object.assign(params, JSON.parse(body.toString('utf8')));
    } else {
      Object.assign(params, Object.fromEntries(new URLSearchParams(body.toString('utf8'))));
    }
  }
  return { params, files };
}

function sendJson(res, obj) {
  const text = JSON.stringify(obj);
  res.writeHead(200, { 'Content-Type': 'application/json; charset=utf-8', 'Content-Length': Buffer.byteLength(text) });
  res.end(text);
}

// a plain grey placeholder PNG (64x64), built once
const CRC_TABLE = Array.from({ length: 256 }, (_, n) => {
  let c = n;
  for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
  return c >>> 0;
});
function crc32(buf) {
  let c = 0xffffffff;
  for (const b of buf) c = CRC_TABLE[(c ^ b) & 0xff] ^ (c >>> 8);
  return (c ^ 0xffffffff) >>> 0;
}
function chunk(type, data) {
  const len = Buffer.alloc(4);
  len.writeUInt32BE(data.length);
  const td = Buffer.concat([Buffer.from(type), data]);
  const crc = Buffer.alloc(4);
  crc.writeUInt32BE(crc32(td));
  return Buffer.concat([len, td, crc]);
}
const PNG = (() => {
  const size = 64;
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0);
  ihdr.writeUInt32BE(size, 4);
  ihdr[8] = 8; // bit depth
  ihdr[9] = 2; // RGB
  const raw = Buffer.alloc(size * (1 + size * 3), 0xc8);
  for (let y = 0; y < size; y++) raw[y * (1 + size * 3)] = 0; // filter byte
  return Buffer.concat([Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
})();

const WEB_PAGES = {
  notice: ['공지사항', () => store.boards.map((b) => `<h3>${b.title}</h3><p>${b.code}</p><p>${b.subtitle}</p>`).join('')],
  terms: ['이용약관', () => '<p>이 약관은 벨빌로 서비스의 이용 조건을 정합니다.</p>'],
  privacy: ['개인정보 처리방침', () => '<p>회원 가입과 통화 서비스에 필요한 최소한의 정보만 수집합니다.</p>'],
  location: ['위치기반서비스 이용약관', () => '<p>위치 정보는 수집하지 않습니다.</p>'],
  youth: ['청소년 보호정책', () => '<p>만 19세 미만은 서비스를 이용할 수 없습니다.</p>'],
  cert: ['휴대폰 본인인증', () => '<p>휴대폰 번호와 문자로 받은 인증번호를 입력해 주세요.</p><input id="phone" type="tel">'
    + '<input id="code" type="number"><button onclick="cert.onCertified(document.getElementById(\'code\').value)">인증</button>'],
  ucc: ['게시물 운영정책', () => `<p>신고 ${store.reports.length}건이 접수되어 검토 중입니다.</p>`],
};

async function handle(req, res) {
  const url = new URL(req.url.replace(/\/{2,}/g, '/'), 'http://localhost');
  const base = `http://${req.headers.host || '127.0.0.1:' + PORT}/`;
  const parts = url.pathname.split('/').filter(Boolean);
  const { params, files } = await readParams(req, url);

  if (parts[0] === 'api' && parts.length === 2) {
    const route = routes[parts[1]];
    if (!route) return sendJson(res, { result_code: 10001, result_msg: 'server_error_10001' });
    try {
      if (params.my_user_no && params.fcm_key) bindToken(parseInt(params.my_user_no, 10), params.fcm_key);
      const reply = route(params, base, files);
      return sendJson(res, Object.assign({ result_code: 0, result_msg: '' }, reply));
    } catch (e) {
      if (e instanceof ApiError) return sendJson(res, { result_code: e.code, result_msg: e.msg });
      console.error(e);
      return sendJson(res, { result_code: 10001, result_msg: 'server_error_10001' });
    }
  }
  if (parts[0] === 'index.php' && parts[1] === 'Web' && WEB_PAGES[parts[2]]) {
    const [title, body] = WEB_PAGES[parts[2]];
    res.writeHead(200, { 'Content-Type': 'text/html; charset=utf-8' });
    return res.end(`<!DOCTYPE html><html><head><meta charset="utf-8"><title>${title}</title></head><body><h2>${title}</h2>${body()}</body></html>`);
  }
  if (parts[0] === 'img' && parts[1] && fs.existsSync(path.join(UPLOAD_DIR, path.basename(parts[1])))) {
    res.writeHead(200, { 'Content-Type': 'image/png' });
    return res.end(fs.readFileSync(path.join(UPLOAD_DIR, path.basename(parts[1]))));
  }
  if (/\.(png|jpe?g|gif)$/i.test(url.pathname) || parts[0] === 'img') {
    res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': PNG.length });
    return res.end(PNG);
  }
  // Firebase Messaging stand-in
  if (url.pathname === '/push/subscribe') {
    const entry = tokenEntry(str(params, 'token'));
    if (params.topic) entry.topics.add(String(params.topic));
    if (params.user_no) bindToken(parseInt(params.user_no, 10), params.token);
    return sendJson(res, { result_code: 0, result_msg: '', topics: [...entry.topics] });
  }
  if (url.pathname === '/push/unsubscribe') {
    tokenEntry(str(params, 'token')).topics.delete(String(params.topic));
    return sendJson(res, { result_code: 0, result_msg: '' });
  }
  if (url.pathname === '/push/poll') {
    const entry = tokenEntry(str(params, 'token'));
    const messages = entry.queue.splice(0);
    return sendJson(res, { result_code: 0, result_msg: '', messages });
  }
  // Agora stand-in: channel membership
  if (url.pathname === '/agora/join' || url.pathname === '/agora/leave') {
    const channel = str(params, 'channel');
    const uid = String(params.uid);
    if (!channels.has(channel)) channels.set(channel, new Map());
    if (url.pathname === '/agora/join') channels.get(channel).set(uid, now());
    else channels.get(channel).delete(uid);
    return sendJson(res, { result_code: 0, result_msg: '', members: [...channels.get(channel).keys()].map(Number) });
  }
  if (url.pathname === '/agora/members') {
    const members = channels.get(str(params, 'channel', '')) || new Map();
    return sendJson(res, { result_code: 0, result_msg: '', members: [...members.keys()].map(Number) });
  }
  // billing stand-in: only a test marks a purchase paid
  if (url.pathname === '/test/billing/paid') {
    const token = params.purchaseToken || params.purchase_token;
    if (!token) return sendJson(res, { result_code: 10001, result_msg: 'server_error_10001' });
    store.paidTokens.add(token);
    return sendJson(res, { result_code: 0, result_msg: '', purchaseToken: token });
  }
  if (url.pathname === '/test/reset') {
    reset();
    push.tokens.clear(); push.userTokens.clear(); push.pending.clear(); channels.clear();
    return sendJson(res, { result_code: 0, result_msg: '' });
  }
  if (url.pathname === '/test/state') {
    return sendJson(res, { result_code: 0, result_msg: '', users: store.users.map((u) => userJson(u, base)),
      calls: store.calls, chats: store.chats.length, refunds: store.refunds, reports: store.reports.length, files: store.files,
      blocks: store.blocks, inquiries: store.inquiries, refund_infos: store.refundInfos,
      requests: store.requests, likes: store.likes, bookmarks: store.bookmarks, reported: store.reports,
      topics: [...push.tokens.values()].map((e) => [...e.topics]), payments: store.payments, bank_transfers: store.bankTransfers,
      payment_logs: store.paymentLogs, payment_infos: store.paymentInfos });
  }
  res.writeHead(404, { 'Content-Type': 'text/plain' });
  res.end('not found');
}

const server = http.createServer((req, res) => {
  handle(req, res).catch((e) => {
    console.error(e);
    if (!res.headersSent) sendJson(res, { result_code: 10001, result_msg: 'server_error_10001' });
  });
});

// ---------------------------------------------------------------- socket.io call rooms

const io = new Server(server, { cors: { origin: '*' }, allowEIO3: true });
io.on('connection', (socket) => {
  socket.emit('connection', { id: socket.id });
  socket.on('joinRoom', (msg, ack) => {
    const m = typeof msg === 'string' ? JSON.parse(msg) : msg || {};
    socket.data.username = m.username;
    socket.data.room = m.room;
    socket.join(m.room);
    if (typeof ack === 'function') ack(); // a client that asks is told once it is in the room
  });
  socket.on('imoticonMessage', (msg) => {
    const m = typeof msg === 'string' ? JSON.parse(msg) : msg || {};
    const num = m.imoticonNum !== undefined ? m.imoticonNum : m.moticonNum;
    if (socket.data.room) {
      console.log(`room ${socket.data.room}: emoticon ${num} from ${socket.data.username}`);
      socket.to(socket.data.room).emit('message', { username: socket.data.username, text: String(num), time: dateText(now()) });
    }
  });
  socket.on('disconnect', () => {
    if (socket.data.room) socket.to(socket.data.room).emit('disconnected', { username: socket.data.username });
  });
});

server.listen(PORT, '127.0.0.1', () => console.log(`belvilor stub server on http://127.0.0.1:${PORT}/`));
