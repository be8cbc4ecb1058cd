package app.hashtags;

/**
 * Holds only constant data, with no methods, so any code that splits, samples or counts tags works
 * on these raw strings. Entries do not share tags exclusively: the same tag can appear in several
 * entries, such as #newyork or #instadaily, and sometimes twice in one entry, such as
 * #longinesheritage. A caller that joins entries and needs each tag once has to remove repeats
 * itself.
 */
public class HashtagLists {
    /**
     * Each element is one string of tags, each starting with '#' and separated by single spaces.
     * Splitting an element on " " gives that entry's tags. The number of tags per entry is not
     * fixed: most entries have 30, the "#europe" entry has 19, and the "#glöggmys" entry has more
     * than 40. Tags can hold digits, underscores and letters outside ASCII, including Thai,
     * Korean, Cyrillic, accented Latin and an emoji. That emoji lies outside the Basic
     * Multilingual Plane, so String.length() counts it as two chars. Cutting a tag at a fixed char
     * index can split it into a broken surrogate pair. The source must be compiled as UTF-8, or
     * these tags change. "final" fixes only the array reference: any class can still replace an
     * element. Every user shares this one array, so such a change is seen everywhere.
     */
    public static final String[] HASHTAGS = {
            "#jurassicworld #fallenkingdom #tagafriend #tagyourpartner #bailando #comment #entertainment #goals #friend #bestfriend #bestfriendgoals #latino #mexican #mexico #picoriverasportsarena #picolandia #jonkortajarena #bellahadid #hahaha #lol #lel #lmao #rofl #meme #memed #memeday #jokes #life #facts #bollywood",
            "#followme #damn #lit #beautiful #true #agreed #friendship #like4like #share #comedy #comedian #funny #funnyvideos #pressplay #epix #beyoncefinally #season2 #industreet #music #idntimes #indonesia #wowfakta #kamuharustahu #faktadanmitos #jakarta #bandung #surabaya #jogjakarta #bali #balikpapan",
            "#medan #regional #balibible #drake #teamdrizzy #viral #memepage #soundcloud #rap #hiphop #ovo #funnyvideo #newmusic #photography #random #metroboomin #memes #rapmusic #modelling #superlady #styleicon #model #nightouts #instapic #instaclick #picoftheday #style #celebrity #daradaily #ดาราเดลี่",
            "#news #ดารา #ข่าว #บันเทิง #ข่าวบันเทิง #urassayas #queventopr #jencarlos #relationships #wisdom #motivation #inspiration #firstofall #instagram #hilarious #intellectual #wise #crazy #question #qa #hyderabad #silver #salty #bitter #straightforward #stylish #fun #entertaining #amusing #humor",
            "#conversation #india #heart #mad #firstnews #kpop #kpopfff #kpopnews #korea #korean #wannaone #kangdaniel #jihoon #minhyun #jiseong #woojin #sungwoon #jinyoung #jinyeong #jaehwan #exol #exohappy #standard #happybirthday #birthday #dude #swagg #with #december #born",
            "#marvin #mavin #records #record #tycoon #naija #morning #cake #zangeres #muziek #singer #zingen #zanger #cover #musician #artist #live #optreden #instamusic #event #nederland #piano #dubai #emirates #awesome #hobby #welcome #burj #congratulations #congrats",
            "#ghana #nkz #fashion #mall #ballin #ballislife #instafashion #newyork #losangeles #miami #lasvegas #houston #atlanta #chicago #hypebeast #college #student #cool #follow #art #instadaily #work #dope #trending #goodnight #sleep #buongiorno #instamood #cartoon #smile",
            "#cute #sweet #face #goodmorning #pic #boy #image #same #instalike #selfie #collage #compare #instafollow #instagood #go #me #laughs #expression #hiphopi #burlesque #dancer #performer #livemusic #westside #boekingen #guitar #nyc #la #paris #holiday",
            "#europe #asia #africa #wedding #magazine #media #sports #nbc #cnn #abc #taylorswift #justinbeiber #japanese #jewelry #hat #beach #mercedes #giftideas #blessed",
            "#bewellphilly #lamakeupartist #getzeel #phillyblogger #phillymag #lasalon #phillymakeupartist #visitphilly #phillylove #bestofstyle #lastylist #photoready #laconfidential #priv #watch #watchoftheday #festive #believe #instawatch #longines #longinesheritage #longinesheritage1935 #dreadlocks #phillydreads #crochetdreads #locs #dreads #eaglesnation #eagles #philadelphiaeagles",
            "#flyeaglesfly #philadelphia76ers #bostonceltics #celtics #celticsnation #lookitup #ttmsuccess #ttm #ttmautograph #topps #phillies #collect #thehobby #mlb #amore #calcio #smoke #mfw #princess #top #workon #morelove #berlino #paris #jeanpaulgaultier #moschino #moscow #rickowens #neilbarrett #tokyo",
            "#newyork #prada #moda #model #milano #philippplein #versace #viviennewestwood #graffiti #arte #tattoo #tattoos #tdze #phillysharp #thelife #women #party #thugdivaz #jersey #delaware #phillypride #onyx #lesbian #lgbt #parties #igers #nightout #clubbing #love #instadaily",
            "#instagood #nightlife #photooftheday #events #northcarolina #pittsburgh #houston #cash #denver #money #georgia #wideawake #blackfriday #harlem #shopping #christmas #reno #tampa #louisville #kentucky #louisiana #seattle #up #atlanta #overtime #latenight #nosleep #texas #connecticut #cincinnatti",
            "#jonesboro #jewelersrow #seasonsgreetings #christmasdecorations #lights #christmaslights #citylife #phillyunknown #phillycurrent #whyilovephilly #newbeginning #landed #newhome #friyay #furniture #friends #family #freedom #beautiful #cityhall #centercityphilly #sale #southphilly #northphilly #universitycity #weekendif #autumn #fall #resale #abington",
            "#willowgrove #warrington #northwales #lansdale #montgomeryville #montcopa #montco #montgomerycounty #bluebell #kop #koppa #kingofprussia #valleyforge #phillyfashion #philadelphiafashion #weship #rocky #rockysteps #artmuseumi #julgran #cakepops #candymelts #christmastree #christmastreecakepops #advent #jul #adventsfika #julmingel #glöggmingel #julmys",
            "#glöggmys #strössel #julpyssel #ballerina #göteborgskex #weihnachtsbaum #chinatown #barbershop #barberstrong #barberlife #sharpcut #fade #wahl #andis #elegancegel #nbacuts #hollywoodcuts #mrbarber #dopecut #sickestbarbers #phillybarber #76ers #dubnation #boricua #parkchaeyoung #rosé #lalisamanoban #lisa #blink #ygentertainment #지수 #로제 #rose #fancam #girlgroup #korea #southkorea #korean #ygfamily #kpopfan #kpopidol #idol #idols",
            "#koreanpop #bts #redvelvet #exo #twice #wannaone #gfriend #btob #apink #seventeen #got7 #snsd #exid #squad #love #stay #cute #fangirl #pretty #beautiful #gorgeous #flawless #perfect #amazing #slay #best #swag #girlcrush #lovely #throwback",
            "#koreathis #queensonly #thankyou2ne1 #iloveyou2ne1 #2ne1 #blackjacks #xxi #cl #minzy #parkbom #sandarapark #2017 #queens #goodbye #lalisa #kimjennie #rosè #blinks #japan #debut #ootd #model #ygstan #photo #like4like #latepost #fff #fashion #style #prettygirl",
            "#cutegirl #beauty #photography #fanedit #magazine #image #리사 #lalice #fromyg #46 #beyonce #gainlikes #armybts #likeslikes #ellacruz #블링 #bp #vogue #justinbieber #taylorswift #jyp #🔥 #jtbc #ziont #taeyang #seungri #bigbang #blackjack #dara #soft",
            "#audemarspiguet #patekphilippe #realwatches #fakelife #brandnew #hublot #rolex #116500 #rolexdaytona #rolexero #malivelihood #daytona #rolexwatch #dailywatch #watchesofinstagram #instawatch #watchaddict #saat #watchporn #reloj #orologio #rolexwrist #wristwatch #menstyle #mensstyle #watchfam #menswear #menwithclass #menwithstyle #mensfashion",
            "#horology #fashionblogger #fashionista #outfitoftheday #ootd #love #happiness #iubire #together #thebeautyandthebeast #omega #iwc #nautilus #patek #dacosanascecosa #ap #dapper #watches #hottub #sf1 #justthebeginning #lavish #luxury #rolexaholics #fashion #exclusive #money #classy #richardmille #bling",
            "#panerai #orologi #jewelry #expensive #watchanish #succesful #followme #horologymania #tradie #grind #qoutes #work #15400or #royaloak #royal #diamonds #skydweller #gold #wristgame #wristporn #rolexaholic #rolexcollector #luxurywatch #timepiece #timeless #aquanaut #5167 #patekcollector #pp #watch",
            "#watchgeek #diamondsareagirlsbestfriend #watchnerd #watcholic #patekgallery #watchoftheday #wotd #nofilter #watcholicsindonesia #wis #wristshot #instapic #iphonesia #iphoneography #puristspro #time #f4f #follow #patekphilippewatch #instawatches #orologiepassioni #patek_philippe #followforfollow #instagood #instamoda #instatag #orologiodapolso #инстаграм_порусски #инстамода #instag",
            "#dubai #watchcollector #submariner #follow4followback #часы #инстагрампорусски #luxuryfashion #watchdaily #picoftheday #art #l30 #altima #nissan #stance #static #striclystatic #loweredlifestyle #xxrwheels #jdm #jdmgram #lowerstandards #staggered #canibeat #slammedenuff #simplyclean #scrape #cleanculture #dailydriven #instadaily #morefire",
            "#arnold #traveltime #gmt #blancpain #fiftyfathoms #bestettishoes #aqualung #shoesporn #saphir #hagwe #foxflannel #shoegazing #patina #doublemonk #diverwatch #styleforum #drakes #foxumbrellas #reverso #jlc #milan #incotex #leffot #tasselloafer #vintagerolex #rolexforsale #armcandy #foster #cartier #datejust"
    };
}
