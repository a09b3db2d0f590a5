// The runner game of both player pages: a tap or a key jumps over the obstacles, the score grows as the
// run goes on, and a collision ends the run and reports the page's best score to the app. The page sets
// PLAYER ({color, round}) before loading this script.
(function () {
    var canvas = document.getElementById('game');
    var ctx = canvas.getContext('2d');
    var SIZE = 40, GRAVITY = 0.9, JUMP = -16, SPEED = 6;
    var ground, player, obstacles, frames, gap, best = 0, running = false;

    function score() {
        return Math.floor(frames / 6);
    }

    function resize() {
        canvas.width = window.innerWidth;
        canvas.height = window.innerHeight;
        ground = canvas.height - 30;
    }

    function start() {
        player = {y: ground - SIZE, vy: 0};
        obstacles = [];
        frames = 0;
        gap = 60;
        running = true;
    }

    function input(event) {
        event.preventDefault();
        if (running) {
            if (player.y >= ground - SIZE) player.vy = JUMP;
        } else {
            start();
            if (window.ScoreJsInterface) ScoreJsInterface.hideShare();
        }
    }

    function hits(o) {
        return 60 < o.x + o.w && o.x < 60 + SIZE && player.y + SIZE > ground - o.h;
    }

    function step() {
        frames++;
        player.vy += GRAVITY;
        player.y = Math.min(player.y + player.vy, ground - SIZE);
        if (--gap <= 0) {
            obstacles.push({x: canvas.width, w: 15 + Math.random() * 20, h: 20 + Math.random() * 35});
            gap = 45 + Math.random() * 60;
        }
        obstacles.forEach(function (o) { o.x -= SPEED + frames / 600; });
        obstacles = obstacles.filter(function (o) { return o.x + o.w > 0; });
        if (obstacles.some(hits)) {
            running = false;
            best = Math.max(best, score());
            draw();
            if (window.ScoreJsInterface) ScoreJsInterface.showShare(canvas.toDataURL('image/png'), String(best));
        }
    }

    function draw() {
        ctx.fillStyle = '#F7F7F7';
        ctx.fillRect(0, 0, canvas.width, canvas.height);
        ctx.fillStyle = '#535353';
        ctx.fillRect(0, ground, canvas.width, 2);
        ctx.font = 'bold 20px monospace';
        ctx.textAlign = 'right';
        ctx.fillText('HI ' + best + '  ' + (player ? score() : 0), canvas.width - 10, 60);
        ctx.textAlign = 'center';
        if (!running) ctx.fillText(player ? 'GAME OVER - TAP TO RESTART' : 'TAP TO START', canvas.width / 2, canvas.height / 2);
        if (!player) return;
        ctx.fillStyle = '#8B2E0F';
        obstacles.forEach(function (o) { ctx.fillRect(o.x, ground - o.h, o.w, o.h); });
        ctx.fillStyle = PLAYER.color;
        if (PLAYER.round) {
            ctx.beginPath();
            ctx.arc(60 + SIZE / 2, player.y + SIZE / 2, SIZE / 2, 0, 2 * Math.PI);
            ctx.fill();
        } else {
            ctx.fillRect(60, player.y, SIZE, SIZE);
        }
    }

    function loop() {
        if (running) {
            step();
            if (running) draw();
        }
        window.requestAnimationFrame(loop);
    }

    window.addEventListener('resize', function () { resize(); draw(); });
    window.addEventListener('pointerdown', input);
    window.addEventListener('keydown', input);
    resize();
    draw();
    loop();
})();
